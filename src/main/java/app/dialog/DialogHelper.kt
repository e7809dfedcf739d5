/*
 * Shows the app's modal dialogs on a FragmentActivity and keeps each kind in its own field so
 * dismissAll can close them. Every show method returns null for a null activity, calls dismissAll
 * first, then builds and stores the dialog. It shows the dialog under the tag "Dialog", logging
 * rather than throwing if showing fails, and returns the stored dialog either way. Button
 * listeners call dismissAll before their own action, so a click clears every tracked field, not
 * just the clicked dialog's.
 */
package app.dialog

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.log.NetLog
import app.ui.dialog.InfoDialog
import app.ui.dialog.SimpleDialog
import app.ui.dialog.WaitingDialog
import app.ui.dialog.YesNoDialog
import com.galmetia.network.R

/**
 *
 * 對話框管理輔助方法
 *
 */
object DialogHelper {
    // The object itself, for callers that reach it through a singleton accessor.
    @get:JvmName("instance")
    val instance: DialogHelper
        get() = this

    /**
     * The property getter above is renamed to instance() so this function can take the JVM name
     * getInstance() without a signature clash; both return this object.
     */
    fun getInstance(): DialogHelper = this

    // 等待對話框與告知訊息框
    private var inputDialog: WaitingDialog? = null
    /**
     * Shared by showInfo and showLoginFailed, so showing one replaces the other.
     */
    private var infoDialog: InfoDialog? = null

    // logout dialog
    private var logoutDialog: SimpleDialog? = null

    // Alert: 兩個按鈕的對話框（無網路連線、定位設定）
    private var alertDialog: YesNoDialog? = null

    /**
     * 全部取消
     *
     */
    fun dismissAll() {
        // Dismissals use dismissAllowingStateLoss so they do not throw after the activity has
        // saved its state. An exception from one dismiss skips the ones after it, leaving their
        // fields set.
        try {
            if (inputDialog != null) {
                inputDialog!!.dismissAllowingStateLoss()
                inputDialog = null
            }

            if (infoDialog != null) {
                infoDialog!!.dismissAllowingStateLoss()
                infoDialog = null
            }

            if (logoutDialog != null) {
                logoutDialog!!.dismissAllowingStateLoss()
                logoutDialog = null
            }

            if (alertDialog != null) {
                alertDialog!!.dismissAllowingStateLoss()
                alertDialog = null
            }
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] dissmiss fail $ex")
        }

    }

    /**
     * Single-action callback that the listeners here run after dismissAll.
     */
    interface DialogCallback {
        fun onConfirm()
    }

    /**
     * 顯示告知訊息框
     *
     * @param activity      啟動的 activity
     * @param title         標題
     * @param message       詳細資訊
     * @param callback      按下按鈕後的回呼
     */
    fun showInfo(activity: FragmentActivity?, title: Int, message: Int, callback: DialogCallback?): InfoDialog? {
        // A title of 0 falls back to app_name; message gets no such fallback, so it must be a real
        // string resource id or getString throws.
        if (activity == null) return null
        dismissAll()

        val rs = activity.resources
        val strTitle = rs.getString(if (title == 0) R.string.app_name else title)
        val strMessage = rs.getString(message)
        infoDialog = InfoDialog.newInstance(strTitle, strMessage)
        infoDialog!!.setLeftClickListener(InfoClickListener(callback))
        try {
            // If show throws, infoDialog stays set to the unshown dialog until the next
            // dismissAll.
            infoDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newInfoDialog fail. $ex")
        }

        return infoDialog
    }

    private class InfoClickListener internal constructor(private val callback: DialogCallback?) :
            View.OnClickListener {

        override fun onClick(v: View) {
            dismissAll()
            NetLog.debug("InfoDialog:onclick $callback")
            callback?.onConfirm()
        }
    }

    // 登入錯誤訊息
    class LoginFailClickListener internal constructor(private val callback: DialogCallback?) :
            View.OnClickListener {

        override fun onClick(v: View) {
            dismissAll()
            callback?.onConfirm()
        }
    }

    /**
     * 顯示登入錯誤資訊
     *
     * @param activity  啟動的 activity
     */
    fun showLoginFailed(activity: FragmentActivity?, callback: DialogCallback?): InfoDialog? {
        // Same flow as showInfo, but with fixed login-failure strings and LoginFailClickListener.
        if (activity == null) return null
       dismissAll()

        // A: 顯示登入失敗訊息
        val title = activity.getString(R.string.db_login_fail_title)
        val message = activity.getString(R.string.db_login_fail_message)
        infoDialog = InfoDialog.newInstance(title, message)
        infoDialog!!.setLeftClickListener(LoginFailClickListener(callback))
        try {
            infoDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newLoginFail fail. $ex")
        }

        return infoDialog
    }

    /**
     * 顯示登出確認對話框
     *
     * @param activity      啟動的 activity
     */
    fun showLogout(activity: FragmentActivity?, callback: LogoutCallback?): SimpleDialog? {
        if (activity == null) return null
        dismissAll()

        // 顯示登出訊息
        val res = activity.resources
        val message = res.getString(R.string.dialog_logout_message)
        val btnCancel = res.getString(android.R.string.no)
        val btnYes = res.getString(android.R.string.yes)

        // Content goes in as fragment arguments under string keys rather than through setters or a
        // factory.
        logoutDialog = SimpleDialog()
        val param = Bundle()
        param.putString("title", "")
        param.putString("message", message)
        param.putInt("image_res_id", 0)
        param.putString("button_left_text", btnCancel)
        param.putString("button_right_text", btnYes)
        logoutDialog!!.arguments = param
        // Cancelable: back or an outside touch closes it without calling either LogoutCallback
        // method, and logoutDialog stays set until the next dismissAll.
        logoutDialog!!.isCancelable = true
        // The left button (the no label) maps to kind 0 and onNegative, the right button (yes) to
        // kind 1 and onPositive.
        logoutDialog?.leftClickListener = LogoutClickListener(0, callback)
        logoutDialog?.rightClickListener = LogoutClickListener(1, callback)
        try {
            logoutDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newLogout fail. $ex")
        }

        return logoutDialog
    }

    /**
     * Two-button callback for the logout dialog; both methods run after dismissAll.
     */
    interface LogoutCallback {
        fun onNegative()
        fun onPositive()
    }

    private class LogoutClickListener internal constructor(private val kind: Int,
                                                           private val callback: LogoutCallback?) : View.OnClickListener {
        override fun onClick(view: View) {
            dismissAll()
            // Only kinds 0 and 1 are constructed, both in showLogout.
            when (kind) {
                0 -> callback?.onNegative()
                1 -> callback?.onPositive()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * 通知網路或資料服務沒有連線，並提供「確定」按鍵跑出網路設定頁面
     *
     *
     * 透過 [WifiSettingsClickListener] 觸發 [android.provider.Settings.ACTION_WIFI_SETTINGS]
     *
     * @param activity      啟動的 activity
     * @return Dialog
     */
    fun showNoDataConnection(activity: FragmentActivity?, positiveListener: View.OnClickListener? = WifiSettingsClickListener(activity), negativeListener: View.OnClickListener? = null): YesNoDialog? {
        if (activity == null) return null
        dismissAll()

        val title = activity.getString(R.string.db_no_data_connection_title)
        val message = activity.getString(R.string.db_no_data_connection_msg)
        val btnSettings = activity.getString(R.string.menu_settings)
        val btnCancel = activity.getString(android.R.string.cancel)
        alertDialog = YesNoDialog.newInstance(title, message, btnSettings, btnCancel)

        alertDialog?.positiveListener = ForwardingClickListener(positiveListener)
        alertDialog?.negativeListener = ForwardingClickListener(negativeListener)
        try {
            alertDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newNoDataConnDialog fail. $ex")
        }

        return alertDialog
    }

    /**
     * 透過對話框通知用戶進行系統定位設定
     *
     * 按下按鈕後直接跳轉到系統設定頁面
     *
     * @param activity        啟動的 activity
     * @return Dialog
     */
    fun showLocationSettings(activity: FragmentActivity?): YesNoDialog? {
        if (activity == null) return null
        dismissAll()

        // Alert: 通知需要設定定位功能
        val title = activity.getString(R.string.db_location_source_title)
        val message = activity.getString(R.string.db_location_source_message)
        val btnLeft = ""
        val btnRight = activity.getString(R.string.db_button_enable)
        // Argument order matches showNoDataConnection: the enable label takes the slot the
        // settings label uses there.
        alertDialog = YesNoDialog.newInstance(title, message, btnRight, btnLeft)

        // Positive opens the system location settings; the negative button only dismisses.
        alertDialog!!.positiveListener = LocationSettingsClickListener(activity)
        alertDialog?.negativeListener = NoOpClickListener
        try {
            alertDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newTurnOnLoc fail. $ex")
        }

        return alertDialog
    }

    private class LocationSettingsClickListener internal constructor(private val activity: FragmentActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            dismissAll()

            // 立即跳轉到系統設定頁面
            val settingsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // The settings screen is launched with FLAG_ACTIVITY_NEW_TASK, so it starts in its own
            // task.
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(settingsIntent)
        }
    }

    /**
     * Stateless listener shared by every location dialog; it only dismisses.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            dismissAll()
        }
    }

    /**
     * 關閉對話框後轉交點擊事件
     *
     * @param listener  要轉交的點擊事件
     */
    class ForwardingClickListener internal constructor(private val listener: View.OnClickListener?) : View.OnClickListener {
        override fun onClick(v: View) {
            dismissAll()
            listener?.onClick(v)
        }
    }

    /**
     * Input 資料等待
     *
     * @param activity      啟動的 activity
     * @param message       input 說明
     * @return Input Dialog
     */
    fun showInput(activity: FragmentActivity?, message: String?): WaitingDialog? {
        if (activity == null) return null
       dismissAll()

        // A new WaitingDialog is made on each call, with message set before show is requested.
        inputDialog = WaitingDialog()
        inputDialog!!.message = message
        try {
            inputDialog?.show(activity.supportFragmentManager, "Dialog")
        } catch (ex: Exception) {
            NetLog.warn("[DialogHelper] newInit fail. $ex")
        }

        return inputDialog
    }
}
