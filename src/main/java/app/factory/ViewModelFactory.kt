/*
 * Creates the view models a ViewModelProvider asks for. create matches the requested class exactly
 * and builds its repository from the application context and a Retrofit API interface.
 * Repositories come from ServiceFactory objects whose untyped create receives arguments in the
 * order written here, so that order must match what each factory expects. The splash repository
 * also gets a database DAO, and a few view models take no repository. An unknown class throws, and
 * the result is cast unchecked to T.
 */
package app.factory

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.RetrofitProvider
import app.repository.AppAnalyticsRepository
import app.repository.BlynkAnalyticsRepository
import app.repository.CartAndPdpRepository
import app.repository.CartRepository
import app.repository.ReOrderRepository
import app.repository.RefreshTokenRepository
import app.repository.RegisterRepository
import app.repository.ReplayLiveVideoRepository
import app.repository.ReservationRepository
import app.repository.RewardsRepository
import app.repository.SplashRepository
import app.repository.StoreRepository
import com.qualaro.robin.kotlin.data.database.RobinDatabase
import com.qualaro.robin.kotlin.data.network.AppAnalyticsApi
import com.qualaro.robin.kotlin.data.network.BlynkAnalyticsApi
import com.qualaro.robin.kotlin.data.network.CartAndPdpApiCall
import com.qualaro.robin.kotlin.data.network.CartApi
import com.qualaro.robin.kotlin.data.network.ReOrderApi
import com.qualaro.robin.kotlin.data.network.RefreshTokenApi
import com.qualaro.robin.kotlin.data.network.RegisterApi
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import com.qualaro.robin.kotlin.data.network.ReservationApi
import com.qualaro.robin.kotlin.data.network.RewardsApi
import com.qualaro.robin.kotlin.data.network.SplashApi
import com.qualaro.robin.kotlin.data.network.StoreApi
import viewmodels.AppAnalyticsViewModel
import viewmodels.AvailabilityViewModel
import viewmodels.BlynkAnalyticsViewModel
import viewmodels.CheckoutViewModel
import viewmodels.DeliveryViewModel
import viewmodels.PasswordResetViewModel
import viewmodels.RegisterViewModel
import viewmodels.ReplayViewModel
import viewmodels.ReservationViewModel
import viewmodels.RewardsViewModel
import viewmodels.ShopifyTokenViewModel
import viewmodels.SplashUiViewModel
import viewmodels.SplashViewModel
import viewmodels.StoreViewModel
import viewmodels.WidgetTimerViewModel

/** Builds each view model from its repository; each repository from its API through its interface's factory. */
class ViewModelFactory(context: Context) : ViewModelProvider.Factory {
    /**
     * Holding the application context rather than an activity keeps the factory and its
     * repositories from holding a screen in memory.
     */
    private val context: Context = context.applicationContext

    /**
     * Being reified lets each call pass the interface class to Retrofit's create, e.g.
     * api<CartApi>() yields a CartApi implementation.
     */
    private inline fun <reified A> api(): A = RetrofitProvider.getRetrofit().create(A::class.java)

    /**
     * args are spread into the factory's varargs, so the factory receives them in the same order
     * as written.
     */
    private fun <T> repository(factory: ServiceFactory<T>, vararg args: Any): T = factory.create(*args)

    /**
     * Classes are compared for equality, so a subclass of a listed view model falls to the else
     * branch and throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        // Some repositories serve as the factory object itself and others expose a FACTORY field,
        // but both are ServiceFactory instances.
        AppAnalyticsViewModel::class.java -> AppAnalyticsViewModel(repository(AppAnalyticsRepository, context, api<AppAnalyticsApi>()))
        AvailabilityViewModel::class.java -> AvailabilityViewModel(repository(ReOrderRepository.FACTORY, context, api<ReOrderApi>()))
        BlynkAnalyticsViewModel::class.java -> BlynkAnalyticsViewModel(repository(BlynkAnalyticsRepository, context, api<BlynkAnalyticsApi>()))
        CheckoutViewModel::class.java -> CheckoutViewModel(repository(CartAndPdpRepository.FACTORY, context, api<CartAndPdpApiCall>()))
        DeliveryViewModel::class.java -> DeliveryViewModel(repository(CartRepository.FACTORY, context, api<CartApi>()))
        RegisterViewModel::class.java -> RegisterViewModel(repository(RegisterRepository, context, api<RegisterApi>()))
        ReplayViewModel::class.java -> ReplayViewModel(repository(ReplayLiveVideoRepository, context, api<ReplayLiveVideoApi>()))
        ReservationViewModel::class.java -> ReservationViewModel(repository(ReservationRepository, context, api<ReservationApi>()))
        RewardsViewModel::class.java -> RewardsViewModel(repository(RewardsRepository, context, api<RewardsApi>()))
        ShopifyTokenViewModel::class.java -> ShopifyTokenViewModel(repository(RefreshTokenRepository, context, api<RefreshTokenApi>()))
        // The only repository given a fourth argument: the app-info DAO from the app database.
        SplashViewModel::class.java -> SplashViewModel(
            repository(SplashRepository.FACTORY, context, api<SplashApi>(), RobinDatabase.getInstance(context).appInfoDao())
        )
        StoreViewModel::class.java -> StoreViewModel(repository(StoreRepository, context, api<StoreApi>()))
        // These two are built without any repository or context.
        PasswordResetViewModel::class.java -> PasswordResetViewModel()
        SplashUiViewModel::class.java -> SplashUiViewModel()
        // Casts the stored application context to Application, and a context that is not an
        // Application throws ClassCastException here.
        WidgetTimerViewModel::class.java -> WidgetTimerViewModel(context as Application)
        else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    } as T
}
