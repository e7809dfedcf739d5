/*
 * Shows the detail screen for the badge currently held in the badge view model, marks it read, and
 * lets the user open its link or share a rendered image of it. onCreateView inflates the binding,
 * and onViewCreated wraps the view model's badge in a BadgeDetail, binds it, and wires the image,
 * share, close and footer views. The share click first draws the scroll view into a PNG at a path
 * derived from the badge name. It then offers that same path through a FileProvider URI in a
 * chooser and grants read access to every matching activity. The URI is kept in shareUri so
 * onActivityResult can revoke those grants when the chooser returns.
 */
package com.galmetia.network.ui.badge

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.galmetia.network.MainActivity
import com.galmetia.network.R
import com.galmetia.network.model.ShareBadgeEvent
import com.galmetia.network.model.badge2.Badge
import com.galmetia.network.ui.control.ImageButton
import com.galmetia.network.utils.autoCleared
import com.galmetia.network.utils.getShareImageFile
import com.galmetia.network.viewModel.BadgeViewModel

import app.databinding.BadgeDetailBindingBase as FragmentBadgeDetailBinding
import app.log.NetLog
import app.net.AnalyticManager

import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinTrigger
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class BadgeDetailFragment : Fragment(), KodeinAware {
    override val kodein: Kodein by closestKodein()

    /**
     * Set by the share click and read in onActivityResult; it stays null until the first share,
     * and until then nothing is revoked.
     */
    private var shareUri: Uri? = null
    private var binding: FragmentBadgeDetailBinding by autoCleared()

    private val badgeViewModel: BadgeViewModel by instance()

    private val analyticManager: AnalyticManager by instance()

    companion object {
        private const val TAG = "BadgeDetailFragment"
        private const val FB_PACKAGE_NAME = "com.facebook.katana"
        private const val REQUEST_CODE_SHARE = 200
    }

    override val kodeinTrigger:  KodeinTrigger? = null

    /**
     * Flattens a Badge into the fields the layout binds, turning missing info into empty name,
     * description and url. Equality and hash use only the wrapped badge, so wrappers over equal
     * badges are equal whatever their derived fields.
     */
    class BadgeDetail(val badge: Badge) {
        val url: String
        val name: String
        val description: String
        val largeFileName : String?
        val largeFileHash : String?
        val time : DateTime

        init {
            name =  badge.info?.name ?: ""
            description =  badge.info?.description ?: ""
            largeFileName = badge.firstUnlockLvEntity?.largeFileName
            largeFileHash = badge.firstUnlockLvEntity?.largeFileHash
            val urlValue = badge.info?.url
            url = urlValue ?: ""
            // upgradeTime is in seconds, so a value of 1000 becomes a DateTime at 1,000,000 ms
            // after the epoch; with no progress the current time is used.
            time = if (null == badge.progress) DateTime() else DateTime(TimeUnit.SECONDS.toMillis(badge.progress!!.upgradeTime))
        }

        override fun equals(other: Any?): Boolean {
            return this === other || (other is BadgeDetail && this.badge == other.badge)
        }

        override fun hashCode(): Int {
            return badge.hashCode()
        }

        override fun toString(): String {
            return "BadgeDetail(badge=$badge)"
        }

    }

    // Text between "[[" and the last two characters of the description
    private val bracketText: String
        get() {
            // Takes everything after "[[" up to, but not including, the last two characters. For
            // "Win [[Share me]]", "[[" is at 4, so substring(6, 14) gives "Share me". With no "[["
            // or no bound detail the result is "".
            val start = binding.badgeDetail?.description?.indexOf("[[") ?: -1
            return if (start == -1) {
                ""
            } else binding.badgeDetail?.description?.substring(start + 2, binding.badgeDetail?.description!!.length - 2) ?: ""
        }

    /**
     * Revokes read access on the last shared URI for any request or result code, undoing the
     * grants made just before the chooser started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareUri?.let { uri ->
            // revoke the permission granted to the share targets
            context?.revokeUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NetLog.instance.logDebug(TAG, "onCreateView")
        // Inflate the layout for this fragment

        binding = FragmentBadgeDetailBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onDestroyView() {
        NetLog.instance.logDebug(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NetLog.instance.logDebug(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // Everything below runs only if the view model already holds a badge; otherwise the screen
        // stays unbound and has no listeners.
        badgeViewModel.badge1.badgeDetail.value?.let { badge ->
            val detail = BadgeDetail(badge)
            binding.badgeDetail = detail
            this.badgeViewModel.badge1.setBadgeRead()

            // Opens the badge url in any activity that handles ACTION_VIEW; a failure to start,
            // such as having no handler, is logged instead of thrown.
            requireView().findViewById<ImageButton>(R.id.badge_image)?.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(detail.url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    NetLog.instance.logWarn(TAG, "fail in launch browser: $e")
                }
            }
            // Must follow setOnClickListener, which makes the view clickable; an empty url then
            // leaves the image inert.
            requireView().findViewById<ImageButton>(R.id.badge_image)?.apply {
                isClickable = !TextUtils.isEmpty(detail.url)
            }

            requireView().findViewById<LinearLayout>(R.id.fb_share_layout)?.apply {

                // The share row is shown only when the description carries bracketed text, which
                // becomes the shared text.
                this.visibility = if (bracketText.isEmpty()) View.GONE else View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.fb_share_layout)
                ?.setOnClickListener {
                    // The analytics event is sent only when the badge still has info.
                    badgeViewModel.badge1.badgeDetail.value?.info?.let {
                        analyticManager.sendEvent(
                            ShareBadgeEvent(it.id)
                        )
                    }

                    // Render the badge panel to the share file before the chooser hands it on
                    run {
                        context?.let { context ->
                            binding.badgeDetail?.let { badgeDetail ->
                                val file = context.getShareImageFile(badgeDetail.name)

                                // A file left from an earlier share is removed so a stale render
                                // is never sent.
                                if (file.exists()) {
                                    file.delete()
                                }
                                val panel = binding.scrollView
                                // The bitmap takes the scroll view's measured size, so the view
                                // must already be laid out; createBitmap rejects a zero width or
                                // height.
                                val bitmap = Bitmap.createBitmap(
                                    panel.measuredWidth,
                                    panel.measuredHeight,
                                    Bitmap.Config.ARGB_8888
                                )

                                val canvas = Canvas(bitmap)
                                panel.draw(canvas)

                                try {
                                    val out = FileOutputStream(file)
                                    // PNG is lossless, so the quality value of 50 has no effect on
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, out)
                                    out.flush()
                                    out.close()
                                } catch (e: IOException) {
                                    NetLog.instance.error("Bitmap to file process error : $e");
                                } finally {
                                    // Recycled in finally so the pixel memory is released whether
                                    // or not the write succeeded.
                                    bitmap.recycle()
                                }
                            }
                        }
                    }


                    // The chooser refers to the same file path by badge name; the file's contents
                    // come from the render above.
                    context?.let { context ->
                        binding.badgeDetail?.let { badgeDetail ->
                            val file = context.getShareImageFile(badgeDetail.name)

                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"

                            val chooser = Intent.createChooser(intent, badgeDetail.name)

                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK



                            // The authority must match a provider declared as the package name
                            // plus ".fileprovider", and the file must lie under one of that
                            // provider's configured paths, or getUriForFile throws.
                            shareUri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

                            intent.putExtra(Intent.EXTRA_STREAM, shareUri)
                            // With bracket text "Share me" and url U, the shared text is "Share me
                            // U".
                            intent.putExtra(Intent.EXTRA_TEXT, bracketText + " " + badgeDetail.url)

                            val bundle = Bundle()
                            // EXTRA_REPLACEMENT_EXTRAS is keyed by package name, so if the user
                            // picks the FB_PACKAGE_NAME app, the chooser hands it this copy of the
                            // intent's extras.
                            bundle.putBundle(FB_PACKAGE_NAME, intent.extras)
                            chooser.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, bundle)

                            shareUri?.let {

                                // Every activity that can take the share intent is given the
                                // URI, because the target is not known until the user picks one.
                                val resInfoList = context.packageManager
                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

                                for (resolveInfo in resInfoList) {
                                    val packageName = resolveInfo.activityInfo.packageName
                                    context.grantUriPermission(
                                        packageName, it,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    )
                                }
                            }
                            // Started for a result so that onActivityResult runs when the chooser
                            // closes and the read grants are revoked.
                            startActivityForResult(
                                chooser,
                                REQUEST_CODE_SHARE
                            )
                        }
                    }
                }

            requireView().findViewById<ImageButton>(R.id.header_close_button)
                ?.setOnClickListener {
                    // Closing delegates to the activity's back handling rather than removing the
                    // fragment directly.
                    activity?.onBackPressed()
                }

            val view = requireView().findViewById<View>(R.id.footer_view)

            val params = view?.layoutParams
            // Gives the footer the navigation bar height reported by MainActivity; the cast throws
            // if the fragment is hosted by any other activity.
            params?.height = (activity as MainActivity).getNavigationBarHeight()

            // Assigning layoutParams again requests a new layout; changing the height on the
            // existing params alone would not.
            requireView().findViewById<View>(R.id.footer_view).layoutParams = params

        }

    }

}
