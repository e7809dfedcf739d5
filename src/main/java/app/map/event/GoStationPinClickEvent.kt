/*
 * Event named map_gostation_pin_click that carries one parameter, the pin status under the status
 * key.
 */
package app.map.event

class GoStationPinClickEvent(pinStatus: String) : SingleParamEvent(EVENT_MAP_GOSTATION_PIN_CLICK, StatusParam(pinStatus)) {

    companion object {
        private const val EVENT_MAP_GOSTATION_PIN_CLICK = "map_gostation_pin_click"
    }
}
