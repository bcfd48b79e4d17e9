/*
 * Positions into the attribute array read for the ShapeRelativeLayout styleable. They run from 0
 * to 41 with no gaps and in alphabetical order of attribute name, so each constant picks one value
 * out of the obtained TypedArray.
 */
package attrs

/** Index constants of the ShapeRelativeLayout styleable, in the styleable's order. */
object ShapeRelativeLayoutAttrs {
    const val ShapeRelativeLayout_shape_height = 0
    const val ShapeRelativeLayout_shape_lineGravity = 1
    /**
     * The general radius and its four per-corner entries take indices 2 to 6.
     */
    const val ShapeRelativeLayout_shape_radius = 2
    const val ShapeRelativeLayout_shape_radiusInBottomLeft = 3
    const val ShapeRelativeLayout_shape_radiusInBottomRight = 4
    const val ShapeRelativeLayout_shape_radiusInTopLeft = 5
    const val ShapeRelativeLayout_shape_radiusInTopRight = 6
    /**
     * The ring entries come as ratio and size pairs, indices 7 to 10.
     */
    const val ShapeRelativeLayout_shape_ringInnerRadiusRatio = 7
    const val ShapeRelativeLayout_shape_ringInnerRadiusSize = 8
    const val ShapeRelativeLayout_shape_ringThicknessRatio = 9
    const val ShapeRelativeLayout_shape_ringThicknessSize = 10
    /**
     * The shadow entries take indices 11 to 14: color, the two offsets, then size.
     */
    const val ShapeRelativeLayout_shape_shadowColor = 11
    const val ShapeRelativeLayout_shape_shadowOffsetX = 12
    const val ShapeRelativeLayout_shape_shadowOffsetY = 13
    const val ShapeRelativeLayout_shape_shadowSize = 14
    /**
     * The solid entries span 15 to 27: the state colors and the gradient settings, sorted together
     * by name.
     */
    const val ShapeRelativeLayout_shape_solidColor = 15
    const val ShapeRelativeLayout_shape_solidDisabledColor = 16
    const val ShapeRelativeLayout_shape_solidFocusedColor = 17
    const val ShapeRelativeLayout_shape_solidGradientCenterColor = 18
    const val ShapeRelativeLayout_shape_solidGradientCenterX = 19
    const val ShapeRelativeLayout_shape_solidGradientCenterY = 20
    const val ShapeRelativeLayout_shape_solidGradientEndColor = 21
    const val ShapeRelativeLayout_shape_solidGradientOrientation = 22
    const val ShapeRelativeLayout_shape_solidGradientRadius = 23
    const val ShapeRelativeLayout_shape_solidGradientStartColor = 24
    const val ShapeRelativeLayout_shape_solidGradientType = 25
    const val ShapeRelativeLayout_shape_solidPressedColor = 26
    const val ShapeRelativeLayout_shape_solidSelectedColor = 27
    /**
     * The stroke entries span 28 to 39, sorted the same way.
     */
    const val ShapeRelativeLayout_shape_strokeColor = 28
    const val ShapeRelativeLayout_shape_strokeDashGap = 29
    const val ShapeRelativeLayout_shape_strokeDashSize = 30
    const val ShapeRelativeLayout_shape_strokeDisabledColor = 31
    const val ShapeRelativeLayout_shape_strokeFocusedColor = 32
    const val ShapeRelativeLayout_shape_strokeGradientCenterColor = 33
    const val ShapeRelativeLayout_shape_strokeGradientColor = 34
    const val ShapeRelativeLayout_shape_strokeGradientOrientation = 35
    const val ShapeRelativeLayout_shape_strokeGradientStartColor = 36
    const val ShapeRelativeLayout_shape_strokePressedColor = 37
    const val ShapeRelativeLayout_shape_strokeSelectedColor = 38
    const val ShapeRelativeLayout_shape_strokeSize = 39
    /**
     * type and width close the list at 40 and 41. An attribute added in alphabetical order would
     * shift every later index, so these values must change together with the styleable.
     */
    const val ShapeRelativeLayout_shape_type = 40
    const val ShapeRelativeLayout_shape_width = 41
}
