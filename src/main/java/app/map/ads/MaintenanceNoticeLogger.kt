/*
 * Function object that writes each message it is given to the debug log under the
 * UpdateMaintenanceNotice tag.
 */
package app.map.ads

import app.log.NetLog

object MaintenanceNoticeLogger: (String) -> Unit {
    override fun invoke(message: String) {
        NetLog.instance.logDebug("UpdateMaintenanceNotice", message)
    }
}
