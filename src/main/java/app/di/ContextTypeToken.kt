/*
 * Captures Context; AccountStoreProvider, ConfigProvider and LocationServiceProvider resolve
 * Context through it.
 */
package app.di

import android.content.Context
import org.kodein.di.TypeReference

class ContextTypeToken : TypeReference<Context>()
