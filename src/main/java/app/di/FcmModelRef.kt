package app.di

import app.notification.FcmRegistration

/**
 * Fixes FcmRegistration, the type FcmModelProvider produces, as the argument.
 */
class FcmModelRef : v.c.a.e0<FcmRegistration>()
