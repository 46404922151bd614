/*
 * Turns each HomeRepository call into a Task2 whose doInBackground picks a HomeApi endpoint and
 * awaits its response. The store-detail methods choose between a developer endpoint, a
 * push-campaign endpoint and a default one. They attach the selected language and the device id
 * and type, all read when the task runs. The translation call sends only the app id, and the
 * currency call sends nothing.
 */
package app.repository

import app.auth2.LaunchType
import app.auth2.Task2
import app.auth2.ErrorUtils
import app.util.JsonNameUtils
import com.qualaro.model.AppConstants
import com.qualaro.model.AppSettings
import com.qualaro.robin.kotlin.data.network.HomeApi
import kotlinx.coroutines.Dispatchers
import okhttp3.ResponseBody

class HomeRepositoryImpl internal constructor(private val homeApi: HomeApi) : HomeRepository {

    /**
     * Developer mode is read each time the task runs. The dev endpoint takes a literal true and is
     * not sent AppConstants.QUALARO_VERSION.
     */
    override fun getStoreDetailsPage(appId: String, pageNo: Int): Task2<ResponseBody> {
        // Each call returns a new task, and no request is made until doInBackground runs.
        return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                return if (AppSettings.developerModeEnabled) {
                    homeApi.getDevStoreDetailsPagination(appId,JsonNameUtils.getselectedLanguage(),pageNo,true,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                } else {
                    homeApi.getStoreDetailsPagination(appId,AppConstants.QUALARO_VERSION,JsonNameUtils.getselectedLanguage(),pageNo,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }
            }
        }
    }

    /**
     * This works like the paged call but has no page number. In developer mode it sends the
     * literal true flag in place of AppConstants.QUALARO_VERSION.
     */
    override fun getStoreDetails(appId: String): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                return if (AppSettings.developerModeEnabled){
                    homeApi.getDevStoreDetailsAsync(appId,JsonNameUtils.getselectedLanguage(),true,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                } else {
                    homeApi.getStoreDetailsAsync(appId,AppConstants.QUALARO_VERSION,JsonNameUtils.getselectedLanguage(),ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }
            }
        }
    }

    override fun getV2StoreDetails(appId: String, launchType: String,campaignID: String): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                // Branch order matters here. Developer mode is checked first, so in developer mode
                // launchType and campaignID are ignored even for a push launch.
                return if (AppSettings.developerModeEnabled){
                    homeApi.getV2DevStoreDetailsAsync(appId,JsonNameUtils.getselectedLanguage(),true,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }else if (campaignID.isNotEmpty() && launchType ==  LaunchType.PUSH.toString()){
                    // Push launches with a campaign use the campaign-specific endpoint
                    homeApi.getV2StoreDetailsWithCampaignId(appId,
                        AppConstants.QUALARO_VERSION,
                        launchType,
                        campaignID,
                        JsonNameUtils.getselectedLanguage(),ErrorUtils.getDeviceId(),
                        ErrorUtils.getDeviceType()).await()
                } else {
                    // This branch is reached when campaignID is empty or the launch is not a push.
                    // For example, a push launch with campaignID "" lands here, which still sends
                    // launchType but no campaign.
                    homeApi.getV2StoreDetailsAsync(appId,AppConstants.QUALARO_VERSION,launchType,JsonNameUtils.getselectedLanguage(),ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }
            }
        }
    }

    override fun getSplashStoreDetailsPage(appId: String, pageNo: Int, launchType: String,campaignID: String): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                // Developer mode reuses the same dev pagination endpoint as getStoreDetailsPage,
                // so launchType and campaignID are dropped.
                return if (AppSettings.developerModeEnabled){
                    homeApi.getDevStoreDetailsPagination(appId,JsonNameUtils.getselectedLanguage(),pageNo,true,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }else if (campaignID.isNotEmpty() && launchType ==  LaunchType.PUSH.toString()){
                    // The argument order differs from getV2StoreDetailsWithCampaignId: here
                    // language comes before launchType and campaignID, and pageNo follows them.
                    // Keep each call matching its own HomeApi signature.
                    homeApi.getSplashStoreDetailsPageWithCampaignId(appId,
                        AppConstants.QUALARO_VERSION,
                        JsonNameUtils.getselectedLanguage(),
                        launchType,
                        campaignID,
                        pageNo,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                } else {
                    // Non-push launches, and push launches without a campaign id, get the splash
                    // pagination endpoint, which receives launchType but no campaignID.
                    homeApi.getSplashStoreDetailsPagination(appId,
                        AppConstants.QUALARO_VERSION,
                        JsonNameUtils.getselectedLanguage(),
                        launchType,
                        pageNo,ErrorUtils.getDeviceId(),ErrorUtils.getDeviceType()).await()
                }
            }
        }
    }

    override fun getTranslation(appId: String): Task2<ResponseBody> {
      return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main){
          override suspend fun doInBackground(): ResponseBody {
              // Unlike the store calls, this sends only appId. It has no developer-mode branch and
              // no language, version or device fields.
              return homeApi.getTranslationAsync(appId).await()
          }
      }
    }

    override fun getMultiCurrency(): Task2<ResponseBody> {
        return object : Task2<ResponseBody>(Dispatchers.IO, Dispatchers.Main) {
            override suspend fun doInBackground(): ResponseBody {
                // This call takes no arguments and sends none, so the request does not vary with
                // developer mode, language or device.
                return homeApi.getMultiCurrency().await()
            }
        }
    }
}
