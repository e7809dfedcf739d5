/*
 * Creates Config from the app's private SharedPreferences file and the container's Gson, resolving
 * Context and Gson untagged through their token classes.
 */
package app.di

import android.content.Context
import com.galmetia.network.model.Config
import com.google.gson.Gson
import org.kodein.di.TypeToken
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT as typeToken

object ConfigProvider : (NoArgSimpleBindingKodein<*>) -> Config
{
    override fun invoke(p1: NoArgSimpleBindingKodein<*>): Config
    {
        // MODE_PRIVATE keeps the file readable only by this app, and the fixed file name returns
        // the same stored settings every time.
        return Config(
            p1.dkodein.Instance(
                typeToken(ContextTypeToken().superType) as TypeToken<Context>,
                null
            ).getSharedPreferences("GalmetiaNetworkSettings", Context.MODE_PRIVATE),
            p1.dkodein.Instance(
                typeToken(GsonTypeToken().superType) as TypeToken<Gson>,
                null
            )
        )
    }
}
