/*
 * Retrofit factory that supplies LiveDataCallAdapter for service methods returning
 * LiveData<ApiResponse<X>>, and passes X on as the body type.
 */
package com.galmetia.network.remote.adapter

import androidx.lifecycle.LiveData
import com.galmetia.network.remote.api.ApiResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
  override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit)
      : CallAdapter<*, *>? {

    // Returning null tells Retrofit this factory does not handle the return type, so it tries
    // other registered factories.
    if (getRawType(returnType) != LiveData::class.java) {
      return null
    }
    val observableType = getParameterUpperBound(0, returnType as ParameterizedType)

    val rawObservableType = getRawType(observableType)
    if (rawObservableType != ApiResponse::class.java) {
      throw IllegalArgumentException("type must be a resource")
    }
    if (observableType !is ParameterizedType) {
      throw IllegalArgumentException("resource must be parameterized")
    }
    // For LiveData<ApiResponse<Foo>>, observableType is ApiResponse<Foo> and bodyType is Foo.
    val bodyType = getParameterUpperBound(0, observableType)
    return LiveDataCallAdapter<Any>(bodyType)
  }
}
