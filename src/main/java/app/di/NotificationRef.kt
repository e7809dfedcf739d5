/*
 * Keeps NotificationHelper, which NotificationProvider produces, as a run-time type argument.
 */
package app.di

import org.kodein.di.TypeReference
import app.notification.NotificationHelper

class NotificationRef : TypeReference<NotificationHelper>()
