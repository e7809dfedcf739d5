/*
 * Captures AnalyticManager so Kodein lookups match that exact type.
 */
package app.di

import app.net.AnalyticManager
import org.kodein.di.TypeReference

class AnalyticManagerTypeToken : TypeReference<AnalyticManager>()
