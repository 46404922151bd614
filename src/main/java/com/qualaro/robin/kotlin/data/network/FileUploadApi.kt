package com.qualaro.robin.kotlin.data.network

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import app.model.AppImageInfo
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface FileUploadApi {
    @POST("/file-upload")
    fun uploadFile(@Body fileUploadRequest: AppImageInfo):Deferred<ResponseBody>
    @HTTP(method = "DELETE", path = "/file-remove", hasBody = true)
    fun deleteFile(
        @Query("appId") appId: String,  // Add appId as a query parameter
        @Query("filePath") filePath: String  // Add filePath as a query parameter
    ): Deferred<ResponseBody>
}
