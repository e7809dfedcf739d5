/*
 * Adapts a Retrofit Call into a LiveData that runs the request only once, when the LiveData first
 * gains an active observer. It then posts the outcome wrapped in ApiResponse, built from either
 * the Response or the Throwable.
 */
package com.galmetia.network.remote.adapter

import androidx.lifecycle.LiveData
import com.galmetia.network.remote.api.ApiResponse
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallAdapter<R>(private val responseType: Type) :
  CallAdapter<R, LiveData<ApiResponse<R>>> {

  override fun responseType() = responseType

  override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
    return object : LiveData<ApiResponse<R>>() {
      private var started = AtomicBoolean(false)
      override fun onActive() {
        super.onActive()
        // compareAndSet lets only the first activation enqueue the call; when observers leave and
        // return, the LiveData keeps its last posted value and sends no new request.
        if (started.compareAndSet(false, true)) {
          call.enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
              val apiResponse = ApiResponse(response)
              postValue(apiResponse)
            }

            override fun onFailure(call: Call<R>, throwable: Throwable) {
              postValue(ApiResponse(throwable))
            }
          })
        }
      }
    }
  }
}
