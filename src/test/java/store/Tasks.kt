package store

import app.auth2.Task
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody
import retrofit2.HttpException
import testing.Backend

/** Runs a task of the app and returns what it reported: its result or its error. */
fun <T> Task<T>.outcome(): Any? = Backend.await<Any?> { deliver -> execute({ deliver(it) }, { deliver(it) }) }

/** Runs a task of the app and returns its result; an error fails the test. */
@Suppress("UNCHECKED_CAST")
fun <T> Task<T>.get(): T = outcome().let { if (it is Throwable) throw AssertionError(it) else it as T }

fun ResponseBody.json(): JsonObject = JsonParser.parseString(string()).asJsonObject

/** The server's error body of a failed call. */
fun Throwable.errorBody(): String = (this as HttpException).response()!!.errorBody()!!.string()
