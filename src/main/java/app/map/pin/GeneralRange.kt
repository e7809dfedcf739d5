/*
 * Pin data for an available non-mega pin that has a range only, with the battery count fixed at 0.
 */
package app.map.pin

class GeneralRange(range: Long) : MapPinData(range, 0, false, true, false)
