// Stand-in for Firebase's Kotlin extensions (com.google.firebase:firebase-common-ktx): Firebase.app(name).
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

/** The app of that name; throws IllegalStateException when it was never initialized. */
fun Firebase.app(name: String): FirebaseApp = FirebaseApp.getInstance(name)
