/*
 * Pin data for an available mega pin with battery count -1; PinBitmapSelector draws it as
 * charging.
 */
package app.map.pin

class MegaRangeUnknownCount(range: Long) : MapPinData(range, -1, false, true, true)
