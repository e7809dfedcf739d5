/*
 * Joins appended text into one string, and for each piece appended with spans it records a Segment
 * holding that text, its spans and its start offset.
 */
package app.util

import android.text.ParcelableSpan

class SpannableBuilder {
    private val mStringBuilder = StringBuilder()
    private val segments = mutableListOf<Segment>()

    fun append(text: String, vararg spans: ParcelableSpan): SpannableBuilder {
        // Text with no spans still goes into the string but gets no Segment.
        if (spans.isNotEmpty()) {
            // The start is the length before this append: after "ab", a spanned "cd" starts at 2.
            segments += Segment(text, mStringBuilder.length, *spans)
        }
        mStringBuilder.append(text)
        return this
    }

    override fun toString(): String {
        return mStringBuilder.toString()
    }

    class Segment(
            val text: String,
            val start: Int,
            vararg val spans: ParcelableSpan
    )
}
