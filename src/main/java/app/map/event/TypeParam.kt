/*
 * Event parameter stored under the key type; toString prints only the value, labelled ParamType.
 */
package app.map.event

data class TypeParam(private val _paramValue: String) : EventParam(ParamType, _paramValue) {

    override fun toString(): String {
        return "ParamType(_paramValue=$_paramValue)"
    }

    companion object {
        private const val ParamType = "type"
    }
}
