package viewmodels

import com.qualaro.robin.kotlin.data.model.response.ApiResponse2

interface ResponseCallback3 {
    fun onSuccess(response: ApiResponse2)

    fun onError(error: Throwable)
}
