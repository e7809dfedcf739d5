/*
 * Declares a class whose only member is an empty, unnamed companion object.
 */
package app.util

class CompanionHolder {
    companion object
}
