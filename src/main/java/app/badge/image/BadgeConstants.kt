package app.badge.image

/**
 * Constants for badge-related operations.
 */
object BadgeConstants {
    /**
     * Starting view-type offset; the first category added gets types from here.
     */
    const val DEFAULT_VALUE: Int = 0
}
