/*
 * Pin data for a non-mega pin marked unavailable; PinBitmapSelector draws it through
 * notAvailable().
 */
package app.map.pin

class UnavailableGeneral(range: Long) : MapPinData(range, 0, false, false, false)
