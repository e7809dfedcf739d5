/*
 * Base class for loading data that publishes loading, success and error states of a `Resource`
 * through one `LiveData`, combining a local source with one network request. A caller runs `build`
 * once and observes `getResult`. `build` sets loading and starts a coroutine that reads local data
 * and asks `shouldFetch` whether to go to the network. If it does, `fetchFromNetwork` gets a
 * token, calls `createCall`, converts the body with `processResponse` and stores it with
 * `saveCallResult`. Results are reread through `loadFromLocal` before being posted, and thrown
 * exceptions are turned into error states with a result code.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.log.NetLog
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.ServerResultCode
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class NetworkBoundResource<ResultType, RequestType>(
    private val authRepository: AuthRepository,
    private val requiresAuth: Boolean
) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val result = MutableLiveData<Resource<ResultType>>()
    private val scope = Job()

    fun getResult(): LiveData<Resource<ResultType>> {
        return result
    }

    suspend fun build(): NetworkBoundResource<ResultType, RequestType> {
        // Set synchronously on the main thread, so the loading state is already in `result` before
        // `build` returns.
        withContext(Dispatchers.Main) {
            result.value = Resource.loading(null)
        }

        // The coroutine uses the caller's context, but passing `scope` makes this instance's own
        // `Job` its parent. `build` does not wait for it and returns at once.
        CoroutineScope(coroutineContext).launch(scope) {
            val localData = loadFromLocal()
            if (!shouldFetch(localData)) {
                postResult(Resource.success(localData))
                return@launch
            }

            try {
                postResult(Resource.loading(localData))

                withContext(Dispatchers.IO) {
                    fetchFromNetwork()
                }
            } catch (e: Exception) {
                NetLog.logError(
                    "NetworkBoundResource",
                    "error in fetch from network: $e"
                )
                // An exception maps to a code by type: `IllegalStateException` becomes
                // `CODE_TOKEN_IS_INVALID`, `NullPointerException` becomes `CODE_FAIL`, and any
                // other becomes `CODE_UNKNOWN`.
                val result: ServerResultCode = when (e) {
                    is IllegalStateException -> {
                        ServerResultCode.CODE_TOKEN_IS_INVALID
                    }
                    is NullPointerException -> {
                        ServerResultCode.CODE_FAIL
                    }
                    else -> {
                        ServerResultCode.CODE_UNKNOWN
                    }
                }
                postResult(
                    Resource.error(
                        e.message ?: "",
                        loadFromLocal(),
                        result
                    )
                )
            }
        }
        return this
    }

    abstract suspend fun loadFromLocal(): ResultType

    abstract fun shouldFetch(data: ResultType?): Boolean

    abstract suspend fun createCall(data: TokenData?): ApiResponse<RequestType>

    abstract fun processResponse(request: RequestType): ResultType

    abstract suspend fun saveCallResult(item: ResultType)

    private suspend fun fetchFromNetwork() {
        val apiResponse = createCall(
            if (requiresAuth) {
                authRepository.getAuthorizedToken()
            } else {
                TokenData.emptyToken()
            }
        )
        // A failed response and a successful one with no body both post an error that carries
        // freshly read local data and the response's own result code.
        if (!apiResponse.isSuccessful) {
            postResult(
                Resource.error(
                    apiResponse.errorMessage ?: "",
                    loadFromLocal(),
                    apiResponse.resultCode
                )
            )
            return
        }

        val requestType: RequestType? = apiResponse.body

        if (requestType == null) {
            postResult(
                Resource.error(
                    apiResponse.errorMessage ?: "",
                    loadFromLocal(),
                    apiResponse.resultCode
                )
            )
            return
        }

        val resultType = processResponse(requestType)

        // The success state carries `loadFromLocal()` read after saving, not `resultType` itself,
        // so observers see the stored form.
        saveCallResult(resultType)
        postResult(
            Resource.success(
                loadFromLocal()
            )
        )
    }

    private fun postResult(resource: Resource<ResultType>) {
        // The check compares against the value last delivered. Because `postValue` hands values to
        // the main thread later, a value posted but not yet delivered is not what is compared.
        if (result.value != resource) {
            result.postValue(resource)
        }
    }
}
