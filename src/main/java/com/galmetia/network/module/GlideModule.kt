/*
 * Registers the app's Glide module through the annotation, adding no customization.
 */
package com.galmetia.network.module

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
