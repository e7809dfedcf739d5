/*
 * Hosts a screen that waits for an NFC tag while in the foreground and then closes itself with a
 * result. onResume registers foreground dispatch, which re-delivers tag intents to this same
 * activity. onNewIntent parses the tag and sets the result, and onPause unregisters dispatch, so
 * the enable and disable calls stay paired across resume and pause. If NFC is off, a dialog is
 * shown, and confirming it finishes the activity without an explicit result. The cancel button
 * ends the scan with RESULT_CANCELED.
 */
package com.galmetia.network.ui.control

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.log.NetLog
import app.dialog.DialogHelper
import app.util.AppUtils
import com.galmetia.network.R
import java.util.HashMap
import androidx.appcompat.app.AppCompatActivity

/**
 * Reads a battery serial number from the text record of a scanned NFC tag and returns it
 * to the caller as the activity result.
 */
class NFCScanActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "NFCScanActivity"
    }

    /**
     * Views looked up by id, created lazily in onCreate so that each id is searched with
     * findViewById only once.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //set top bar transparent
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        setContentView(R.layout.activity_nfc_scan)

        //initialize view cache
        if (viewCache == null) {
            viewCache = HashMap()
        }

        //set click listener for cancel button
        var view: View? = viewCache!![R.id.cancel_scan]
        if (view == null) {
            view = findViewById(R.id.cancel_scan)
            viewCache!![R.id.cancel_scan] = view
        }
        (view as FlatButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //cancel NFC scan
                NetLog.instance.logWarn(TAG, "NFC scan cancel")
                setResult(RESULT_CANCELED)
                finish()
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NetLog.instance.logDebug(TAG, "onNewIntent: ${intent.action}")

        //get NFC message
        when (intent.action) {
            // All three discovery actions are handled the same way, and other actions are ignored.
            NfcAdapter.ACTION_TECH_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED, NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                var payload: String = ""
                if (tag != null) {
                    // A missing tag, a non-NDEF tag, no cached message or no text record all leave
                    // payload empty, which ends in the failure branch below.
                    Ndef.get(tag)?.cachedNdefMessage?.records?.let { records ->
                        //take the first well-known text record
                        for (record in records) {
                            if (record.tnf == NdefRecord.TNF_WELL_KNOWN && record.type.contentEquals(NdefRecord.RTD_TEXT)) {
                                val data = record.payload
                                // Text record payloads start with a status byte: bit 7 selects
                                // UTF-16 over UTF-8, and the low six bits give the language code
                                // length. For status 0x02 the text is UTF-8 and starts at offset
                                // 3.
                                val textEncoding = if ((data[0].toInt() and 128) == 0) Charsets.UTF_8 else Charsets.UTF_16
                                val languageCodeLength = data[0].toInt() and 63
                                payload = String(data, languageCodeLength + 1, data.size - languageCodeLength - 1, textEncoding)
                                break
                            }
                        }
                    }
                }

                //tell the caller about NFC scan result
                if (payload.length >= 12) {
                    NetLog.instance.logWarn(TAG, "NFC tag = $payload")
                    setResult(Activity.RESULT_OK, Intent().putExtra("battery_serial_number", payload.substring(0, 12)))
                }
                else {
                    NetLog.instance.logError(TAG, "wrong NFC format: $payload")
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        //check if NFC system enabled
        val adapter = (getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter
        NetLog.instance.logDebug(TAG, "NFC enabled = ${adapter.isEnabled}")
        if (adapter.isEnabled) {
            //start to monitor NFC tag scan
            val pIntent = PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            val iFilters = IntentFilter().apply {
                addAction(NfcAdapter.ACTION_TAG_DISCOVERED)
                addAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                addAction(NfcAdapter.ACTION_TECH_DISCOVERED)
            }
            // The tech list restricts dispatch to tags that support Ndef.
            NfcAdapter.getDefaultAdapter(this).enableForegroundDispatch(this, pIntent, arrayOf(iFilters), arrayOf(arrayOf(Ndef::class.java.name)))
            NetLog.instance.logDebug(TAG, "start intercepting NFC")
        }
        else {
            //NFC disabled: show the error and close the scan screen
            DialogHelper.instance.showInfo(this, 0, R.string.error_nfc_disabled, object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    finish()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        NfcAdapter.getDefaultAdapter(this).disableForegroundDispatch(this)
        NetLog.instance.logDebug(TAG, "stop intercepting NFC")
    }
}
