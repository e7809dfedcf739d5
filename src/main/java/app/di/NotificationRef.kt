package app.di

import app.notification.NotificationHelper

/**
 * Fixes NotificationHelper, built by NotificationProvider, as the argument.
 */
class NotificationRef : v.c.a.e0<NotificationHelper>()
