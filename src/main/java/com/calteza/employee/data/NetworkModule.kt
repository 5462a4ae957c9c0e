package com.calteza.employee.data

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one ThriveApi. The base URL comes from the system property thrive.api.url. Each
 * request carries the stored access token; a 401 is answered by one refresh through auth/refresh,
 * whose tokens are stored, and the request is sent once more.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun api(store: SessionStore): ThriveApi {
        lateinit var api: ThriveApi
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = runBlocking { store.accessToken() }
            val request = chain.request()
            val response = chain.proceed(request.withToken(token))
            val refreshToken = runBlocking { store.refreshToken() }
            if (response.code != 401 || refreshToken == null || request.url.encodedPath.endsWith("auth/refresh")) return@addInterceptor response
            val tokens = runCatching { runBlocking { api.refresh(RefreshRequest(refreshToken)).also { store.save(it) } } }.getOrNull()
                ?: return@addInterceptor response
            response.close()
            chain.proceed(request.withToken(tokens.access_token))
        }.build()
        api = Retrofit.Builder()
            .baseUrl(System.getProperty("thrive.api.url") ?: "http://127.0.0.1:8080/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ThriveApi::class.java)
        return api
    }

    private fun okhttp3.Request.withToken(token: String?) =
        if (token == null) this else newBuilder().header("Authorization", "Bearer $token").build()
}
