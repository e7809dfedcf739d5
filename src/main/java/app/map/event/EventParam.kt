/*
 * Sealed key and value pair that events copy into their bundles.
 */
package app.map.event

sealed class EventParam(val key: String, val value: String)
