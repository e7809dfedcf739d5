/*
 * Holds an RSA key pair kept in the Android key store under the alias "gn_keystore". The
 * constructor creates a 2048-bit pair on first use and otherwise loads the stored one, all under a
 * lock. It logs any failure and leaves the affected fields null rather than throwing. getInstance
 * rebuilds the shared instance whenever its keyStore is null. decrypt2 reads Base64 text through a
 * Cipher supplied by the caller and returns the plaintext as UTF-8. It returns null when keys or
 * input are missing or decryption fails.
 */
package app.net

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import app.log.NetLog
import java.io.ByteArrayInputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.security.auth.x500.X500Principal

class EncryptManager {

    companion object {
        @Volatile
        private var instance: app.net.EncryptManager? = null

        fun getInstance(): app.net.EncryptManager {
            // Drop an instance whose key store failed to load so it is created again
            if (instance?.keyStore == null) {
                instance = null
            }
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = EncryptManager()
                }
            }
            return instance!!
        }

        /**
         * Returns the printed stack trace as a string, or null after logging if printing it
         * throws.
         */
        fun getStackTrace(e: Throwable): String? {
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                e.printStackTrace(pw)
                return sw.toString()
            } catch (ex: Exception) {
                NetLog.error("EncryptManager:getStackTrace:$ex")
            } catch (error: Error) {
                NetLog.error("EncryptManager:getStackTrace:$error")
            }
            return null
        }

        /**
         * Returns a new array of length end - start holding original from start onward. If end
         * runs past the array, the tail stays zero: a 4-byte array with start 2 and end 6 gives 4
         * bytes, and only the first 2 are copied. start must lie within the array and end must not
         * be below start, or the allocation or copy throws.
         */
        fun copyRange(original: ByteArray, start: Int, end: Int): ByteArray {
            val originalLength = original.size
            val resultLength = end - start
            val copyLength = Math.min(originalLength - start, resultLength)
            val result = ByteArray(resultLength)
            System.arraycopy(original, start, result, 0, copyLength)
            return result
        }
    }


    val lock = Object()
    var keyStore: KeyStore? = null
    var publicKey: PublicKey? = null
    var privateKey: PrivateKey? = null

    init {
        NetLog.debug("EncryptManager:init:+")
        synchronized(lock) {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                var entry: KeyStore.Entry? = null
                // The Android key store must be loaded before any alias lookup.
                keyStore?.load(null)
                if (keyStore != null && !keyStore!!.containsAlias("gn_keystore")) {
                    NetLog.debug("EncryptManager:createKey: gn_keystore")
                    val start = Calendar.getInstance()
                    val end = Calendar.getInstance()
                    // The generated certificate is valid from now for 50 years.
                    end.add(Calendar.YEAR, 50)
                    // The key allows encrypt and decrypt with PKCS#1 padding only, so ciphers
                    // built on it must use RSA with that padding.
                    val spec: KeyGenParameterSpec =
                        KeyGenParameterSpec.Builder("gn_keystore", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setCertificateSubject(X500Principal("CN=Sample Name, O=Android Authority"))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setKeyValidityStart(start.getTime())
                            .setKeyValidityEnd(end.getTime())
                            .setKeySize(2048)
                            .build()
                    val generator: KeyPairGenerator =
                        KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                    generator.initialize(spec)
                    val keyPair: KeyPair = generator.generateKeyPair()
                    // A newly generated pair is kept in memory right away, and the key store holds
                    // it under the alias for later runs.
                    publicKey = keyPair.public
                    privateKey = keyPair.private
                } else {
                    NetLog.debug("EncryptManager:contains:gn_keystore")
                    entry = keyStore?.getEntry("gn_keystore", null)
                    // If the entry is missing or is not a private key entry, this cast throws and
                    // the catch below leaves the keys null.
                    entry = entry as KeyStore.PrivateKeyEntry
                    val publicKeyEntry = entry!!.certificate
                    publicKey = publicKeyEntry.publicKey
                    val privateKeyEntry: KeyStore.PrivateKeyEntry = entry!!
                    privateKey = privateKeyEntry.privateKey
                }
            } catch (ex: Exception) {
                NetLog.error("EncryptManager:init:$ex,${getStackTrace(ex)}")
                ex.printStackTrace()
            } catch (error: Error) {
                NetLog.error("EncryptManager:init:err:$error,${getStackTrace(error)}")
                error.printStackTrace()
            }
        }
        NetLog.debug("EncryptManager:init-: $publicKey, $privateKey")
    }

    fun decrypt2(encryptString: String?, cipher: Cipher): String? {
        try {
            if (keyStore == null || publicKey == null || privateKey == null || encryptString == null) {
                NetLog.warn("EncryptManager:decrypt(s): $keyStore, $publicKey, $privateKey")
                return null
            }

            if (encryptString.isNotEmpty()) {
                // The cipher is applied while the decoded bytes stream through, so the caller must
                // already have initialised it for decryption.
                val iv: CipherInputStream = CipherInputStream(ByteArrayInputStream(Base64.decode(encryptString, Base64.DEFAULT)), cipher)
                val values = ArrayList<Byte>()
                var nextByte: Int = -1
                // Bytes are collected one read at a time until the stream reports -1 at its end.
                while ((iv.read().also { nextByte = it }) != -1) {
                    values.add(nextByte.toByte())
                }
                val size = values.size
                val startIndex = 0
                val bytes = ByteArray(size)
                var index: Int = -1
                for (item in values) {
                    // index starts at -1 and is pre-incremented, so items land at 0, 1, 2 and so
                    // on in order. startIndex is 0, so it shifts nothing.
                    bytes.set((++index - startIndex), item)
                }
                val resultString = String(bytes, 0, size, StandardCharsets.UTF_8)
                return resultString
            } else {
                // An empty string yields null, the same as a missing one.
                NetLog.warn("EncryptManager:decrypt(0): len is 0")
                return null
            }
        } catch (ex: Exception) {
            NetLog.error("EncryptManager:decryptBase64:$ex\n${getStackTrace(ex)}")
            ex.printStackTrace()
        } catch (error: Error) {
            NetLog.error("EncryptManager:decryptBase64:err:$error\n${getStackTrace(error)}")
            error.printStackTrace()
        }
        return null
    }

}
