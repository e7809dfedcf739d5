/*
 * Pin data for a mega pin marked unavailable; PinBitmapSelector draws it through notAvailable().
 */
package app.map.pin

class UnavailableMega(range: Long) : MapPinData(range, 0, false, false, true)
