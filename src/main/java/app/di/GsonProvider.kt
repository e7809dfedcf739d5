/*
 * Produces the container's Gson, with adapters for Joda DateTime and ByteArray registered on one
 * builder.
 */
package app.di

import com.galmetia.network.utils.ByteArrayTypeAdapter
import com.galmetia.network.utils.DateTimeTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.joda.time.DateTime
import org.kodein.di.bindings.NoArgSimpleBindingKodein

object GsonProvider : (NoArgSimpleBindingKodein<*>) -> Gson
{
    override operator fun invoke(p1: NoArgSimpleBindingKodein<*>): Gson
    {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter()).create()
        gsonBuilder.registerTypeAdapter(ByteArray::class.java, ByteArrayTypeAdapter()).create()
        // Both registrations stay on gsonBuilder, so this instance serializes both types through
        // their adapters.
        return gsonBuilder.create()
    }
}
