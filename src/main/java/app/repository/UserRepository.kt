/*
 * Provides the user's contract and profile as LiveData resources, each built from an anonymous
 * NetworkBoundResource subclass whose result is taken from build().getResult(). Both resources
 * always fetch from goServer, using a request built from the given token data. Each server
 * response is stored in config, and loadFromLocal reads that stored value back and converts it to
 * the model, or returns an empty model when config has none.
 */
package app.repository

import androidx.lifecycle.LiveData
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.TokenData
import com.galmetia.network.model.User
import com.galmetia.network.model.UserContract
import com.galmetia.network.remote.Request
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.remote.api.ApiResponse
import com.galmetia.network.remote.api.GoServer
import org.joda.time.DateTime

class UserRepository(
        private val config: Config,
        private val authRepository: AuthRepository,
        private val goServer: GoServer
) {
    suspend fun getUserContract(): LiveData<Resource<UserContract>> = object : NetworkBoundResource<UserContract, ServerResponse.GetOwnContract>(authRepository, true) {
        // Nothing is persisted here; the response is stored in config by processResponse instead.
        override suspend fun saveCallResult(data: UserContract) {}

        // Returning true for any cached value, including null, means every call goes to the
        // server.
        override fun shouldFetch(data: UserContract?): Boolean {
            return true
        }

        override suspend fun createCall(tokenData: TokenData?): ApiResponse<ServerResponse.GetOwnContract> {
            // With no token data, the request is built from a TokenData holding an empty string,
            // an empty byte array and the current time.
            val actualTokenData = tokenData ?: TokenData("", ByteArray(0), DateTime())
            val request = Request.GetOwnContract(actualTokenData)
            val response = goServer.getUserContract(request)
            return ApiResponse(response)
        }

        override suspend fun loadFromLocal(): UserContract {
            return if (config.userContract != null) {
                UserContract(config.userContract!!)
            } else {
                UserContract()
            }.apply {
                // The flex plan flags are read here but do not change the returned contract.
                isFlexPlan
                config.forceFlexPlan
            }
        }

        // Storing the raw response in config is what lets loadFromLocal later rebuild a
        // UserContract from it.
        override fun processResponse(response: ServerResponse.GetOwnContract): UserContract {
            config.userContract = response
            return UserContract()
        }
    }.build().getResult()

    suspend fun getUserProfile(): LiveData<Resource<User>> = object : NetworkBoundResource<User, ServerResponse.GetUserProfile>(authRepository, true) {
        override suspend fun saveCallResult(data: User) {}

        // As with the contract, every request fetches from the server whatever is cached.
        override fun shouldFetch(data: User?): Boolean {
            return true
        }

        override suspend fun createCall(tokenData: TokenData?): ApiResponse<ServerResponse.GetUserProfile> {
            // The same fallback TokenData as the contract request is used when none is given.
            val actualTokenData = tokenData ?: TokenData("", ByteArray(0), DateTime())
            val request = Request.GetUserProfile(actualTokenData)
            val response = goServer.getUserProfile(request)
            return ApiResponse(response)
        }

        override suspend fun loadFromLocal(): User {
            // A missing stored profile yields a default User instead of null.
            return config.userProfile?.toUser() ?: User()
        }

        override fun processResponse(response: ServerResponse.GetUserProfile): User {
            // The profile response is kept in config so that loadFromLocal can convert it with
            // toUser().
            config.userProfile = response
            return User()
        }
    }.build().getResult()
}
