/*
 * GsonConverterProvider looks up the Gson it wraps through this reference.
 */
package app.di

import org.kodein.di.TypeReference
import com.google.gson.Gson

class GsonTypeRef : TypeReference<Gson>()
