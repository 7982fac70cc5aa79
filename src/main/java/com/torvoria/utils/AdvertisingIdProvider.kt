/*
 * Fetches two device identifiers asynchronously and reports each one through a callback, using an
 * empty string for any failure. getInstance builds a new provider on each call, each with its own
 * single-thread executor.
 */
package com.torvoria.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.iid.FirebaseInstanceId
import java.util.concurrent.Executors

class AdvertisingIdProvider(private val context: Context) {

    companion object {
        fun getInstance(context: Context): AdvertisingIdProvider {
            return AdvertisingIdProvider(context)
        }
    }

    private val ioExecutor = Executors.newSingleThreadExecutor()

    fun getAdvertisingId(complete: (id: String) -> Unit) {
        // Runs off the calling thread because the ad-id lookup blocks; the callback fires on the
        // executor thread.
        ioExecutor.execute {
            var id = ""
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(context).id
            } catch (e: Exception) {
            }
            complete(id)
        }
    }

    fun getFirebaseId(complete: (id: String) -> Unit) {
        // The callback runs when the Firebase task completes; a failed task or a null result
        // yields an empty id.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        complete(task.result?.token ?: "")
                    } else {
                        complete("")
                    }
                }
    }
}
