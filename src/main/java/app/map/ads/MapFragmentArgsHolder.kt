/*
 * No instance can be created from outside, because the constructor is private and the companion
 * object is empty.
 */
package app.map.ads

class MapFragmentArgsHolder private constructor() {
    companion object
}
