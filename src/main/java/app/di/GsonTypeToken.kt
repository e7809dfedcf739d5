/*
 * Captures Gson; ConfigProvider resolves its Gson argument through this token.
 */
package app.di

import com.google.gson.Gson
import org.kodein.di.TypeReference

class GsonTypeToken : TypeReference<Gson>()
