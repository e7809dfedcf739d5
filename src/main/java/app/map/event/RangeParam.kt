/*
 * Event parameter stored under the key range; toString prints only the value, labelled ParamRange.
 */
package app.map.event

data class RangeParam(private val _paramValue: String) : EventParam(ParamRange, _paramValue) {

    override fun toString(): String {
        return "ParamRange(_paramValue=$_paramValue)"
    }

    companion object {
        private const val ParamRange = "range"
    }
}
