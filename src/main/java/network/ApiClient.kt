/*
 * Builds the Retrofit service for events once, on first use, and always hands out that instance.
 */
package network

import com.qualaro.logging.network.EventApiInterface
import com.qualaro.model.AppConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit client for the in-house push service; its calls carry their own full URLs. */
object ApiClient {
    private val eventApi: EventApiInterface by lazy {
        // Trimming and then adding one slash gives the base URL the single trailing slash Retrofit
        // requires.
        Retrofit.Builder()
            .baseUrl(AppConstants.BASE_API_URL.trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EventApiInterface::class.java)
    }

    fun eventApi(): EventApiInterface = eventApi
}
