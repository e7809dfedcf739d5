package com.galmetia.network.utils

import android.content.Context
import java.io.File

/**
 * The PNG that a badge share writes and hands to other apps: `<cache>/share/<name>.png`, in the
 * folder the app's FileProvider exposes. The folder is made when it is missing.
 */
fun Context.getShareImageFile(name: String): File {
    val dir = File(cacheDir, "share")
    dir.mkdirs()
    return File(dir, "$name.png")
}
