package net.belbelio.app.orooma.network

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.io.File

import net.belbelio.app.orooma.common.App
import net.belbelio.gewsudan.common.PersistenceManager

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit instance every ServerCaller uses: the stored base URL, Gson, an HTTP cache
 * (the profile-section reads ask for no-cache), the stored access token on each request, and
 * callbacks delivered on the main thread. The status strings below are the ones BaseProcessor
 * reports for outcomes that carry no server status.
 */
object RestService {
    const val UNAUTHORIZED = "401"
    const val CONNECTION_ERROR_RESPONSE = "connection_error"

    /** For reading strings where no other context is at hand. */
    val context: Context
        get() = App.applicationContext()

    private const val CACHE_SIZE = 10L * 1024 * 1024

    fun getRetrofitInstance(context: Context): Retrofit {
        val persistenceManager = PersistenceManager(context)
        val client = OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "http"), CACHE_SIZE))
            .addInterceptor { chain ->
                val token = persistenceManager.accessToken
                val request = chain.request().newBuilder()
                if (token.isNotEmpty()) request.header("Authorization", "Bearer $token")
                chain.proceed(request.build())
            }
            .build()
        val mainThread = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(persistenceManager.baseUrl ?: "")
            .client(client)
            .callbackExecutor { mainThread.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
