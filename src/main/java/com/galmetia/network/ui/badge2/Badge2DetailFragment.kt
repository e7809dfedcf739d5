/*
 * Shows one badge's detail screen, driven by the shared BadgeViewModel's badge2.badgeDetail
 * LiveData. onCreateView creates the binding, onViewCreated registers an observer, and onResume
 * asks the view model to refresh, which re-runs that observer. Each emission rewrites the status
 * label, the subject text and the large image, and rebuilds the row of level items, with all
 * images loaded through loadImage.
 */
package com.galmetia.network.ui.badge2

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.galmetia.network.R
import com.galmetia.network.viewModel.BadgeViewModel
import app.badge.ui.BadgeDetailTarget
import app.badge.ui.LevelBadgeTarget
import app.databinding.BadgeBaseBinding
import app.log.NetLog
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import kotlin.math.floor

class Badge2DetailFragment : Fragment(),
        KodeinAware {

    private val tag = "Badge2DetailFragment"
    override val kodein by closestKodein()
    /**
     * Decodes url as an ARGB_8888 bitmap into target. The ObjectKey signature becomes part of
     * Glide's cache key, so a changed file hash forces a new load instead of reusing the cached
     * image.
     */
    fun loadImage(url:String, key:ObjectKey, target: Target<Bitmap>){
        Glide.with(requireActivity())
            .asBitmap()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .load(url)
            .dontAnimate()
            .signature(key)
            .into(target)
    }
    private val viewModel: BadgeViewModel by instance()
    internal lateinit var binding: BadgeBaseBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NetLog.instance.logDebug(tag,"onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_badge2_detail, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume makes the observer below rebuild the screen from current
        // data.
        viewModel.badge2.updateBadgeDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        NetLog.instance.logDebug(tag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        binding.setBadgeModel(viewModel)
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // recreated view gets exactly one new observer.
        viewModel.badge2.badgeDetail.observe(viewLifecycleOwner, { badge ->
            if (badge == null) return@observe
            // A missing info or level list counts as empty and hides both the level row and its
            // label.
            val levelList= badge.info?.levelList ?: arrayListOf()
            if (levelList.isEmpty())  {
                binding.levelLayout.visibility = View.GONE
                binding.levelLabelText.visibility= View.GONE
            }
            else{
                binding.levelLayout.visibility = View.VISIBLE
                binding.levelLabelText.visibility= View.VISIBLE
                // The cases are checked in order. Level 0 shows locked even if the other flags are
                // set; then the final level shows complete; then an inactive badge shows expired;
                // anything else shows level-up.
                binding.root.findViewById<TextView>(R.id.tv_badge_level).setText( when{
                    (badge.actualLevel==0) -> R.string.mission_condition_lock
                    badge.isFinalLevel -> R.string.mission_condition_complete
                    //level q未達到展示條件
                    !badge.isBadgeActive -> R.string.mission_condition_expired
                    //level有達到展示條件
                    else -> R.string.mission_condition_levelup
                }
                )
                // Uses the next level's target, falling back to the current level entity and then
                // to 0.0. Whole values drop the fraction, so 5.0 becomes "5" while 2.5 stays
                // "2.5", and the result replaces every %@ in the subject.
                val targetValue : Double = (badge.nextLevel ?: badge.actualLvEntity)?.medalTarget ?: 0.0
                val targetString = if (targetValue==floor(targetValue)){
                    targetValue.toInt().toString()
                }else{
                    targetValue.toString()
                }
                binding.subjectText.text=badge.info?.badgeSubject?.replace("%@", targetString) ?: ""
                badge.actualLvEntity?.let{
                    loadImage(it.largeFileName, ObjectKey(it.largeFileHash),BadgeDetailTarget(this))
                }
                // Clears the items from the previous emission; without this, each refresh would
                // append another full set of level views.
                binding.levelLayout.removeAllViews()
                for (index in (0 until levelList.size)) {
                    val currentLevel=badge.progress.currentLevel
                    val level = levelList[index]
                    val view = LayoutInflater.from(context).inflate(R.layout.badge_level_item, null)
                    view.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).also { it.weight=1f }
                    val tv = view.findViewById<TextView>(R.id.tv_level)
                    tv.text= getString(R.string.badge_level_indicator) + level.level
                    // Only levels at or below progress.currentLevel get the fixed text color and a
                    // small image, and the image loads only when both smallFileName and
                    // smallFileHash are present.
                    if (level.level<=currentLevel){
                    tv.setTextColor(Color.parseColor("#323237"))
                    level.smallFileName?.let { imageLink ->
                        level.smallFileHash?.let{key->
                            loadImage(imageLink,ObjectKey(key),LevelBadgeTarget(imageLink,view,this, level, currentLevel))
                        }
                    }
                    }
                    binding.levelLayout.addView(view)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
