/*
 * Implements MyAddressRepository, which declares no methods, by holding a Context and a
 * MyAddressApi.
 */
package app.repository

import android.content.Context
import com.qualaro.robin.kotlin.data.network.MyAddressApi

internal class MyAddressRepositoryImpl(private val context: Context, private val myAddressApi: MyAddressApi) :
    MyAddressRepository
