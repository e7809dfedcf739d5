/*
 * Supplies a fragment's arguments bundle on demand, and throws IllegalStateException when no
 * arguments were set.
 */
package com.galmetia.network.ui.map

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArguments(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
