/*
 * Captures Gson as a type argument that can be read through superType at run time.
 */
package app.di

import org.kodein.di.TypeReference
import com.google.gson.Gson

class GsonRef : TypeReference<Gson>()
