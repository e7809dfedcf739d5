/*
 * Event named map_pin_click whose parameters are range, status and type, put into the bundle in
 * that order.
 */
package app.map.event

class PinClickEvent(range: RangeParam, status: StatusParam, type: TypeParam) : Event(EVENT_MAP_PIN_CLICK, listOf(range, status, type)) {

    companion object {
        private const val EVENT_MAP_PIN_CLICK = "map_pin_click"
    }
}
