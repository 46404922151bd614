/*
 * Tracking event tying type, product, variant and user ids to UserDetBlynk details.
 */
package app.model

data class TrackObject(val type: String, val productName: String, val variant: String, val variantId: String, val prdouctid: String,val userId: String, val userDet: UserDetBlynk

        )
