/*
 * Declares a class that cannot be instantiated from outside and whose only member is an empty
 * companion object.
 */
package app.badge.ui

internal class BadgeDefaults private constructor() {
    companion object
}
