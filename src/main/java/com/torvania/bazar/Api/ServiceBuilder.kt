/*
 * Singleton that builds one Retrofit client for TmdbEndpoints when first accessed. Calls get
 * RxJava2 adapters and are parsed by Gson, against the base URL from Api.
 */
package com.torvania.bazar.Api

import com.torvania.reviewersapp.Api.Api

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceBuilder {
    var BASE_URL="https://marketplace.example"
        private set


   private val client = OkHttpClient.Builder().build()

  private  val retrofit: TmdbEndpoints


    init {
        // Replaces the initializer value before Retrofit is built, so the endpoint always uses the
        // URL from Api. Moving this below the builder would bind Retrofit to the initializer URL.
        BASE_URL= Api.getBASE_URL()

        retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(TmdbEndpoints::class.java)
    }
    /**
     * Returns the same instance on every call. Retrofit is created only once, in init.
     */
    fun buildService(): TmdbEndpoints {

        return retrofit

    }
}
