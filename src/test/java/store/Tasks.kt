package store

import retrofit2.HttpException

/** The server's error body of a failed call. */
fun Throwable.errorBody(): String = (this as HttpException).response()!!.errorBody()!!.string()
