/*
 * Pin data for an available non-mega pin with battery count -1; PinBitmapSelector draws it as
 * charging.
 */
package app.map.pin

class GeneralRangeUnknownCount(range: Long) : MapPinData(range, -1, false, true, false)
