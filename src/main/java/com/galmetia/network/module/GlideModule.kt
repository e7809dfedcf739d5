package com.galmetia.network.module

import f.d.a.o.a

/**
 * Has no body; all behaviour comes unchanged from the superclass.
 */
class GlideModule : a()
