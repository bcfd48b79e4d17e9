/*
 * Gives the styleable indices of a shape's size, type, corner radii, ring, shadow, gradient, dash
 * and stroke attributes. As with the colour set, every value is an index to read from a
 * TypedArray, not a dimension or flag itself.
 */
package shape

/** The non-colour attributes of a shape, each as its styleable index. */
interface ShapeAttrsProvider {
    val height: Int
    val lineGravity: Int
    val radius: Int
    /**
     * The four corner indices sit beside the single radius index, so a shape can be read with
     * uniform or per-corner rounding.
     */
    val radiusInBottomLeft: Int
    val radiusInBottomRight: Int
    val radiusInTopLeft: Int
    val radiusInTopRight: Int
    val ringInnerRadiusRatio: Int
    val ringInnerRadiusSize: Int
    val ringThicknessRatio: Int
    val ringThicknessSize: Int
    val shadowOffsetX: Int
    val shadowOffsetY: Int
    val shadowSize: Int
    val solidGradientCenterX: Int
    val solidGradientCenterY: Int
    val solidGradientOrientation: Int
    val solidGradientRadius: Int
    val solidGradientType: Int
    val strokeDashGap: Int
    val strokeDashSize: Int
    val strokeGradientOrientation: Int
    val strokeSize: Int
    val type: Int
    val width: Int
}
