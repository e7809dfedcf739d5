/*
 * Wraps the outcome of a Retrofit call as an HTTP code, either a body or an error message, and a
 * ServerResultCode. It is built from a Response, from a Throwable (code 500), or directly from a
 * result code and message. isSuccessful decides whether the body or the error message is kept.
 */
package com.galmetia.network.remote.api

import app.log.NetLog
import com.galmetia.network.remote.ServerResponse
import com.galmetia.network.utils.JsonUtils
import java.io.IOException
import retrofit2.Response

private const val TAG = "ApiResponse"
private const val CUSTOMIZED_ERROR_CODE = 249

class ApiResponse<T> {

  var resultCode: ServerResultCode = ServerResultCode.CODE_FAIL

  val code: Int
  val body: T?
  val errorMessage: String?

  val isSuccessful get() = code != CUSTOMIZED_ERROR_CODE && code in 200..299

  constructor(error: Throwable) {
    code = 500
    body = null
    errorMessage = error.message
  }

  constructor(code: ServerResultCode, message: String, body: T?) {
    this.resultCode = code
    this.errorMessage = message
    this.body = body
    this.code = 500
  }

  constructor(response: Response<T>) {
    // For example, 204 counts as successful, while 249 takes the error branch even though it lies
    // inside 200..299.
    code = response.code()
    if (isSuccessful) {
      body = response.body()
      errorMessage = null
      resultCode = ServerResultCode.CODE_OKAY
    } else {
      var message: String? = null
      if (response.errorBody() != null) {
        try {
          message = response.errorBody()?.string()
        } catch (e: IOException) {
          NetLog.instance.logError(TAG,
              "error while parsing response: ${NetLog.instance.logCrash(Thread.currentThread(), e)}")
        }

      }
      // A missing or blank error body falls back to the HTTP status message.
      if (message == null || message.trim { it <= ' ' }.isEmpty()) {
        message = response.message()
      }
      if (CUSTOMIZED_ERROR_CODE == code) {
        // Retrofit deserializes the body for 2xx codes, so a 249 reply can carry a WebApiResponse
        // whose errorCode becomes resultCode; otherwise resultCode stays CODE_FAIL.
        val res = response.body()
        if (res is ServerResponse.WebApiResponse) {
          resultCode = ServerResultCode.fromCode(res.errorCode)
        }
      }
      errorMessage = message
      body = null
    }
  }

  private fun parseServerErrorCode(resText: String?): ServerResultCode? {
    if (resText != null) {
      val parsedError = JsonUtils.fromJson(resText, ServerResponse.RequestError::class.java)
      return ServerResultCode.fromCode(parsedError?.code)
    }
    return ServerResultCode.CODE_UNKNOWN
  }

}
