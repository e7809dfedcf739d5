/*
 * Keeps a rewards-points card in step with a RewardsViewModel and a showWelcome flag. Setters and
 * LiveData change callbacks each OR a bit into mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits under the lock and updates only the views they cover. The bits
 * are 0x1 expiry, 0x2 hasPointsToGet, 0x4 points, 0x8 model, 0x10 showWelcome and 0x20 full
 * invalidation.
 */
package app.databinding

import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.MetricAffectingSpan
import android.text.style.TypefaceSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.dialog.TypefaceSpan2
import app.net.FontCache
import app.screens.FocusUtils
import com.galmetia.network.R
import com.galmetia.network.viewModel.RewardsViewModel

/**
 * Takes a 7-slot view array. Slot 0 is the root ConstraintLayout, and slots 5 and 6 are filled
 * through sViewsWithIds. The other views go to the base constructor along with 4, the count of
 * local observable fields that onFieldChange dispatches.
 */
class RewardsPointsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : BaseRewardsPointsBinding(
    bindingComponent,
    root,
    4,
    bindings[3] as TextView,
    bindings[6] as Flow,
    bindings[4] as Flow,
    bindings[5] as ImageView,
    bindings[2] as TextView,
    bindings[1] as TextView
) {
    // views
    val rootLayout: ConstraintLayout
    /**
     * Starts with every bit set, but init's invalidateAll narrows it to 0x20 before any binding
     * pass.
     */
    var mDirtyFlags: Long = -1L

    /**
     * Clears tags on the bound views and stores this binding on the root under R.id.dataBinding.
     * It then invalidates so the first pass fills every view.
     */
    init {
        pointsActionText.setTag(null)
        pointsInfoFlow.setTag(null)
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.setTag(null)
        expirationText.setTag(null)
        pointsText.setTag(null)
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds)
    )

    /**
     * The store happens before the bit is set, so a pass that sees 0x10 always reads the new flag.
     */
    override fun setShowWelcome(showWelcome: Boolean?) {
        mShowWelcome = showWelcome
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * Each onChange handler reacts only to fieldId 0. Any other fieldId returns false and
     * schedules nothing.
     */
    fun onChangeModel(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
                return true
            }
        }
        return false
    }

    fun onChangeExpireDay(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
                return true
            }
        }
        return false
    }

    fun onChangeHasPointsToGet(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
                return true
            }
        }
        return false
    }

    fun onChangePoints(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Snapshots and clears the bits in one locked step. A change that arrives during the pass
        // therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model = mModel
        val showWelcome = mShowWelcome
        var expireDayValue: String? = null
        var pointsValue: String? = null
        var hasPointsToGet = false
        var hasPointsToGetVisibility = 0
        // 0x2f covers expiry, hasPointsToGet, points, model and full invalidation. A model change
        // (0x8) therefore re-reads all three LiveData.
        if ((dirtyFlags and 0x2fL) != 0L) {
            if ((dirtyFlags and 0x29L) != 0L) {
                val expireDay = model?.expireDay
                // Re-points local field 0 at the current model's LiveData. Later value changes
                // then return through onFieldChange as onChangeExpireDay.
                updateLiveDataRegistration(0, expireDay)
                expireDayValue = expireDay?.value as String?
            }
            if ((dirtyFlags and 0x2aL) != 0L) {
                val hasPointsToGetData = model?.hasPointsToGet
                updateLiveDataRegistration(1, hasPointsToGetData)
                // safeUnbox maps a null model or null value to false, which hides the action text.
                hasPointsToGet = ViewDataBinding.safeUnbox(hasPointsToGetData?.value)
                if ((dirtyFlags and 0x2aL) != 0L) {
                    dirtyFlags = dirtyFlags or if (hasPointsToGet) 0x80L else 0x40L
                }
                hasPointsToGetVisibility = if (hasPointsToGet) View.VISIBLE else View.GONE
            }
            if ((dirtyFlags and 0x2cL) != 0L) {
                val points = model?.points
                updateLiveDataRegistration(2, points)
                pointsValue = points?.value
            }
        }
        // 0x30 is showWelcome or full invalidation. Otherwise the value stays false but is not
        // applied.
        val showWelcomeValue = if ((dirtyFlags and 0x30L) != 0L) ViewDataBinding.safeUnbox(showWelcome) else false
        if ((dirtyFlags and 0x2aL) != 0L) {
            pointsActionText.visibility = hasPointsToGetVisibility
            // leave room below the points info when the action is shown
            val view: View = pointsInfoFlow
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            // The margin is mutated in place on the existing LayoutParams object.
            params.bottomMargin = if (hasPointsToGet) {
                view.context.resources.getDimensionPixelSize(R.dimen.reward_point_padding_with_btn)
            } else {
                0
            }
        }
        if ((dirtyFlags and 0x30L) != 0L) {
            FocusUtils.setVisible(rootLayout, showWelcomeValue)
        }
        if ((dirtyFlags and 0x29L) != 0L) {
            val textView: TextView = expirationText
            // A null expiry is shown as "----", so the subtitle always has a value to format and
            // highlight.
            val valueStr = expireDayValue ?: "----"
            val string = textView.context.getString(R.string.rewards_subtitle_expiration, valueStr)
            val builder = SpannableStringBuilder(string)
            val typeface = Typeface.create(
                FontCache.getInstance().getTypeface(textView.context, "Graphik-Semibold.otf"),
                Typeface.NORMAL
            )
            // the date part is drawn in the semibold font
            val span: MetricAffectingSpan = if (Build.VERSION.SDK_INT >= 28) {
                // TypefaceSpan accepts a Typeface only from API 28, so older devices use
                // TypefaceSpan2.
                TypefaceSpan(typeface)
            } else {
                TypefaceSpan2(typeface, -1.0f)
            }
            // The span runs from the first occurrence of the value to its end. For example, "----"
            // found at index 10 gives a span of 10 to 14.
            val start = string.indexOf(valueStr)
            val end = string.indexOf(valueStr)
            builder.setSpan(span, start, valueStr.length + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = builder
        }
        if ((dirtyFlags and 0x2cL) != 0L) {
            // Goes through the binding adapter, which can skip setting text that is unchanged.
            TextViewBindingAdapter.setText(pointsText, pointsValue)
        }
    }

    /**
     * True while any bit awaits a pass, including during the initial -1 state.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Replaces all bits with 0x20 rather than ORing, because 0x20 alone already selects every
     * view-update branch.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    /**
     * Local ids 0 to 2 match the updateLiveDataRegistration slots in executeBindings. Id 3 matches
     * the model registration in setModel.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> onChangeExpireDay(fieldId)
            1 -> onChangeHasPointsToGet(fieldId)
            2 -> onChangePoints(fieldId)
            3 -> onChangeModel(fieldId)
            else -> false
        }
    }

    /**
     * Registering before storing lets the model's own change notifications reach onChangeModel as
     * local field 3.
     */
    override fun setModel(model: RewardsViewModel?) {
        updateRegistration(3, model)
        mModel = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(13)
        requestRebind()
    }

    companion object {
        /**
         * Maps view ids without binding expressions to their array slots so mapBindings places
         * them at indices 5 and 6.
         */
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.iv_point_icon, 5)
            sViewsWithIds.put(R.id.flow_points, 6)
        }
    }
}
