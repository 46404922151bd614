/*
 * Holds the splash screen's observable login state and loading flag for the UI.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import state.LoginState

class SplashUiViewModel : ViewModel() {

    val userData = MutableLiveData<LoginState>()
    val loading = MutableLiveData<Boolean>()


}
