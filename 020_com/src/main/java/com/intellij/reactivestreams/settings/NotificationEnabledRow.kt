/*
 * Adds a checkbox to the given row, bound to the debug-notification flag of the manager instance
 * fetched when the row is built.
 */
package com.intellij.reactivestreams.settings

import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.ui.layout.Row

internal object NotificationEnabledRow : (Row) -> Unit {
  override fun invoke(row: Row) {
    row.checkBox(
      ReactiveStreamsBundle.message("settings.notification.enabled"),
      ReactiveStreamsNotificationManager.getInstance()::isDebugNotificationEnabled)
  }
}
