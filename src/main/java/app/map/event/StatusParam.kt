/*
 * Event parameter stored under the key status; toString prints only the value, labelled
 * ParamStatus, without the key.
 */
package app.map.event

data class StatusParam(private val _paramValue: String) : EventParam(ParamStatus, _paramValue) {

    override fun toString(): String {
        return "ParamStatus(_paramValue=$_paramValue)"
    }

    companion object {
        private const val ParamStatus = "status"
    }
}
