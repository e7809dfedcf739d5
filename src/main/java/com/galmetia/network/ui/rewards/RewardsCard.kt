/*
 * A CardView that inflates the rewards layout into itself when it is built, and binds any non-null
 * RewardsViewModel assigned to it into that layout.
 */
package com.galmetia.network.ui.rewards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import app.databinding.RewardsBinding
import com.galmetia.network.viewModel.RewardsViewModel

class RewardsCard(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /**
     * The lazy holder makes sure inflation runs only once, and the init block forces it during
     * construction.
     */
    private val bindingHolder = lazy { RewardsBinding.inflate(LayoutInflater.from(context), this, true) }

    val binding
        get() = bindingHolder.value

    var viewModel: RewardsViewModel? = null
        set(b) {
            field = b
            // Assigning null keeps the view model that was bound before.
            if (b != null) {
                binding.setRewardsViewModel(b)
            }
        }

    init {
        // inflate the layout right away
        binding
    }
}
