/*
 * Loads typefaces from the app's "fonts/" asset folder. Each loaded one is kept in a single
 * process-wide cache, so repeated requests for a name reuse the same Typeface.
 */
package app.net

import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray

class FontCache private constructor() {

    private val typefaceCache = SparseArray<Typeface>()

    fun getTypeface(context: Context, name: String?) : Typeface? {
        var typeface: Typeface? = null
        if (name != null && name.isNotEmpty()) {
            val typefacePath = "fonts/" + name
            // The cache key is the path's hashCode, not the path string. A null or empty name
            // skips the cache and returns null.
            val typefaceHash = typefacePath.hashCode()
            val typefaceExist = typefaceCache.indexOfKey(typefaceHash) >= 0
            if (!typefaceExist) {
                typeface = Typeface.createFromAsset(context.assets, typefacePath)
                if (typeface != null) {
                    typefaceCache.append(typefaceHash, typeface)
                }
            } else {
                typeface = typefaceCache.valueAt(typefaceCache.indexOfKey(typefaceHash))
            }
        }
        return typeface
    }


    companion object {
        private val instance = FontCache()
        @Synchronized
        fun getInstance(): FontCache {
            return instance
        }
    }
}
