/*
 * Builds GnLocationManager from the platform LocationManager system service and a Google Play
 * services fused location client, both tied to the Context resolved from the container.
 */
package app.di

import android.content.Context
import android.location.LocationManager
import app.net.GnLocationManager
import com.google.android.gms.location.LocationServices
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.TT as typeToken

object LocationServiceProvider : (NoArgBindingKodein<*>) -> GnLocationManager
{
    override fun invoke(p1: NoArgBindingKodein<*>): GnLocationManager
    {
        // Context is looked up twice, through two tokens of the same type; both untagged lookups
        // reach one Context binding.
        return GnLocationManager(
            p1.dkodein.Instance(
                typeToken(ContextTypeToken().superType) as TypeToken<Context>,
                null
            ).getSystemService(Context.LOCATION_SERVICE) as LocationManager,
            LocationServices.getFusedLocationProviderClient(
                p1.dkodein.Instance(
                    typeToken(ContextTypeToken3().superType) as TypeToken<Context>,
                    null
                )
            )
        )
    }
}
