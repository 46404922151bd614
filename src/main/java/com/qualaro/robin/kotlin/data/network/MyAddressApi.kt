package com.qualaro.robin.kotlin.data.network

// No address call goes through the backend yet; addresses are kept in Shopify.
interface MyAddressApi
