/*
 * BadgeScooterDaoProvider resolves the Context for its Room database through this.
 */
package app.di

import org.kodein.di.TypeReference
import android.content.Context

class WorkerContextRef : TypeReference<Context>()
