/*
 * Turns a broadcast into a notification: it makes sure the high-importance channel exists, wraps
 * the event link in an in-app view intent, and posts the notification under an id taken from that
 * link.
 */
package com.welmeren.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.tnmarketing.craftsy.R

/**
 * Rings a live event's reminder: a notification with the event's title and text (the TITLE and
 * CONTENT_TEXT extras) that opens the event's link (the intent's data) in the app.
 */
class ReminderBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; recreating an existing channel keeps the user's
            // settings for it, so running this on every broadcast does not reset them.
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.live_event_reminder_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Limiting the intent to this package keeps the link inside the app, and the new-task flag
        // is needed because a receiver has no activity to start from.
        val open = Intent(Intent.ACTION_VIEW, intent.data)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT refreshes an earlier pending intent for the same link; an explicit
        // mutability flag is required from Android 12.
        val content = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_reminder)
            .setContentTitle(intent.getStringExtra("TITLE"))
            .setContentText(intent.getStringExtra("CONTENT_TEXT"))
            .setContentIntent(content)
            .setAutoCancel(true)
            .build()
        // The id comes from the link, so a second reminder for the same link replaces the first;
        // reminders without a link all share id 0.
        NotificationManagerCompat.from(context).notify(intent.data?.hashCode() ?: 0, notification)
    }

    private companion object {
        const val CHANNEL_ID = "live_event_reminders"
    }
}
