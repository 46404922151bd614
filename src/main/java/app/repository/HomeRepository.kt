/*
 * Declares the contract for fetching store pages, translations and currency data, each returned as
 * a Task2 wrapping a raw ResponseBody. A companion factory builds the implementation from a
 * HomeApi passed as the first create argument.
 */
package app.repository

import app.auth2.Task2
import app.factory.ServiceFactory
import com.qualaro.robin.kotlin.data.network.HomeApi
import okhttp3.ResponseBody

interface HomeRepository {

    companion object : ServiceFactory<HomeRepository>() {

        override fun create(vararg args: Any): HomeRepository {
            // Any failure is rethrown as a RuntimeException that carries only the original
            // message, including the type check below and an empty args array.
            try {
                if (args[0] !is HomeApi) {
                    throw IllegalArgumentException("args[1] must be a HomeRepository")
                }
                val homeApi = args[0] as HomeApi
                return HomeRepositoryImpl(homeApi)
            } catch (e: Exception) {
                throw RuntimeException(e.message.toString())
            }
        }
    }

    fun getStoreDetails(appId: String): Task2<ResponseBody>

    fun getV2StoreDetails(appId: String, launchType: String,campaignID: String): Task2<ResponseBody>

    fun getStoreDetailsPage(appId: String, pageNo: Int): Task2<ResponseBody>

    fun getSplashStoreDetailsPage(appId: String, pageNo: Int, launchType: String,campaignID: String): Task2<ResponseBody>

    fun getTranslation(appId: String): Task2<ResponseBody>
    fun getMultiCurrency(): Task2<ResponseBody>
}
