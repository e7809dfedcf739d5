/*
 * Stand-in for the device's key store (the platform's "AndroidKeyStore" security provider), which
 * Robolectric doesn't have: a provider under that name with the KeyStore and the RSA
 * KeyPairGenerator that app.net.EncryptManager calls. Keys are made by the JDK's RSA generator and
 * kept in memory for the life of the JVM, so what Config encrypts with them decrypts again. The
 * start command and the tests install it (TestBackend.start()), as a device would have it.
 */
package keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStoreProvider : Provider(NAME, 1.0, "Device key store stand-in (keys in memory)") {

    init {
        put("KeyStore.$NAME", Store::class.java.name)
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
    }

    /** A key pair the generator made, under its alias, with the time it was made. */
    private class Stored(val pair: KeyPair, val created: Date) {
        val certificate = PublicKeyCertificate(pair.public)
    }

    /** The key store holds no real certificates: this one only carries the public key. */
    class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException("no signature")
        override fun verify(key: PublicKey, sigProvider: String) = verify(key)
        override fun toString() = "PublicKeyCertificate(${key.algorithm})"
        override fun getPublicKey(): PublicKey = key
    }

    /** KeyStore "AndroidKeyStore": the generated key pairs by alias; nothing is loaded or stored to a stream. */
    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.pair?.private
        override fun engineGetCertificate(alias: String): Certificate? = keys[alias]?.certificate
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = keys[alias]?.let { arrayOf(it.certificate) }
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.created
        override fun engineGetCertificateAlias(cert: Certificate): String? = keys.entries.firstOrNull { it.value.certificate == cert }?.key
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }

        /** Device keys need no password: the entry is handed out as a private-key entry. */
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.PrivateKeyEntry(it.pair.private, arrayOf<Certificate>(it.certificate)) }

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
    }

    /**
     * KeyPairGenerator "RSA": takes the alias and key size from the KeyGenParameterSpec (read by
     * name, as the spec may come from another class loader), makes the pair with the JDK and
     * keeps it under the alias.
     */
    class RsaGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var keySize = DEFAULT_KEY_SIZE
        private var random: SecureRandom? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw IllegalArgumentException("a KeyGenParameterSpec with the key's alias is needed")

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            keySize = (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 } ?: DEFAULT_KEY_SIZE
            this.random = random
        }

        override fun generateKeyPair(): KeyPair {
            val name = alias ?: throw IllegalStateException("not initialized")
            val generator = KeyPairGenerator.getInstance("RSA", Security.getProviders().first { it.name != NAME && it.getService("KeyPairGenerator", "RSA") != null })
            random?.let { generator.initialize(keySize, it) } ?: generator.initialize(keySize)
            val pair = generator.generateKeyPair()
            keys[name] = Stored(pair, Date())
            return pair
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private const val DEFAULT_KEY_SIZE = 2048
        private val keys = ConcurrentHashMap<String, Stored>()

        /** Registers the provider once per JVM, as the platform has it. */
        @JvmStatic
        fun install() {
            synchronized(Security::class.java) {
                if (Security.getProvider(NAME) == null) {
                    Security.addProvider(AndroidKeyStoreProvider())
                }
            }
        }
    }
}
