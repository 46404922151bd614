/*
 * Gives the application Context to code outside the app class, fetched from MyApplicationKt on
 * every call.
 */
package appcontext

import android.content.Context
import com.qualaro.robin.kotlin.MyApplicationKt

object AppContextProvider {
    fun current(): Context = MyApplicationKt.getAppContext()
}
