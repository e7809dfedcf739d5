package app.di

import org.kodein.di.TypeReference
import app.notification.FcmRegistration

/**
 * Fixes FcmRegistration, the type FcmRegistrationProvider produces, as the argument.
 */
class FcmRegistrationRef : TypeReference<FcmRegistration>()
