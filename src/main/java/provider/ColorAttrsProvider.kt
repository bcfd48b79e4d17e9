/*
 * Each property holds an index into a styleable attribute array, not a colour. A TypedArray getter
 * given that index yields the colour itself.
 */
package provider

/** The colour attributes of a shape, each as its styleable index. */
interface ColorAttrsProvider {
    /**
     * The solid and stroke groups each carry a base, pressed, selected, focused and disabled
     * colour, plus gradient colours.
     */
    val shadowColor: Int
    val solidColor: Int
    val solidDisabledColor: Int
    val solidFocusedColor: Int
    val solidGradientCenterColor: Int
    val solidGradientEndColor: Int
    val solidGradientStartColor: Int
    val solidPressedColor: Int
    val solidSelectedColor: Int
    val strokeColor: Int
    val strokeDisabledColor: Int
    val strokeFocusedColor: Int
    val strokeGradientCenterColor: Int
    val strokeGradientColor: Int
    val strokeGradientStartColor: Int
    val strokePressedColor: Int
    val strokeSelectedColor: Int
}
