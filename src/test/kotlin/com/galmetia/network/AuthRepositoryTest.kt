/*
 * Tests AuthRepository against the test server through the app's own container. Signing in stores
 * the token in Config only on the right password. getAuthorizedToken hands back the stored token
 * while it is valid and fetches a new one through the refresh call once its expiry has passed.
 * setUp starts the server before taking the repository and Config from the container, and tearDown
 * shuts it, so each test runs on a fresh server.
 */
package com.galmetia.network

import org.robolectric.RuntimeEnvironment
import app.repository.AuthRepository
import backend.BackendServer
import com.galmetia.network.model.Config
import com.galmetia.network.model.Resource
import com.galmetia.network.model.Status
import com.galmetia.network.model.TokenData
import com.galmetia.network.remote.api.ServerResultCode
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private lateinit var server: BackendServer
    private lateinit var repository: AuthRepository
    private lateinit var config: Config

    @Before
    fun setUp() {
        server = TestBackend.start()
        val kodein = (RuntimeEnvironment.getApplication() as App).kodein
        repository = kodein.direct.instance()
        config = kodein.direct.instance()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The !! makes a null answer from the helper fail the test at once, at the call, rather than
     * later at a status or field check.
     */
    private fun signIn(email: String, password: String): Resource<TokenData> = TestBackend.signIn(email, password)!!

    @Test
    fun signsInWithTheRightPasswordOnly() {
        val refused = signIn("rider@galmetia.example", "wrong")
        assertEquals(Status.ERROR, refused.status)
        assertEquals(ServerResultCode.CODE_PASSWORD_INCORRECT, refused.serverResultCode)
        // A refused sign-in must leave no token behind, so nothing from it can be used by later
        // calls.
        assertNull(config.tokenData)

        val accepted = signIn("rider@galmetia.example", "GreenSwap26")
        assertEquals(Status.SUCCESS, accepted.status)
        // The user id in the stored token must match the one the sign-in returned.
        assertEquals(accepted.data!!.userId, config.tokenData!!.userId)
    }

    @Test
    fun refreshesAnExpiredTokenAndReusesAValidOne() = runBlocking {
        signIn("rider@galmetia.example", "GreenSwap26")
        val valid = config.tokenData!!
        // Tokens are byte arrays, so contentEquals compares their bytes; while the token is still
        // valid, the call returns the stored one unchanged.
        assertTrue(repository.getAuthorizedToken()!!.token.contentEquals(valid.token))

        // Age the stored access token: the next call must go through User/RefreshToken.
        config.accessTokenData = config.accessTokenData!!.copy(ExpiredTime = DateTime.now().minusMinutes(1))
        val refreshed = repository.getAuthorizedToken()!!
        // The arrays are turned into lists because arrays compare by identity; different contents
        // show a new token was issued rather than the old one returned.
        assertNotEquals(valid.token.toList(), refreshed.token.toList())
        // The new token's expiry lies ahead, unlike the aged one it replaced.
        assertTrue(refreshed.expiredTime.isAfterNow)
        // The server keys the access tokens it issued by the Base64 text of their raw bytes, so
        // this shows the refreshed token is one the server itself issued.
        assertTrue(server.accessTokens.containsKey(java.util.Base64.getEncoder().encodeToString(refreshed.token)))
    }
}
