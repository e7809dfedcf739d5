/*
 * Holds only an empty companion; the private constructor prevents creating instances.
 */
package app.nav.args

class NavArgsFactory private constructor() {
    companion object
}
