/*
 * Forwards each notification posted on the application message bus to a remote client as a
 * protocol event. attach subscribes an adapter whose connection is owned by this Disposable. Each
 * notification is converted to an entry with its title, its content, a mapped severity and a popup
 * flag that is always set.
 */
package com.jetbrains.rdserver.ui

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.notification.NotificationsAdapter
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.ide.model.notifications.NotificationsModel
import com.jetbrains.ide.model.notifications.RdNotificationEntry
import com.jetbrains.ide.model.notifications.RdNotificationEntryType
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.util.lifetime.Lifetime

/**
 * The when must cover every platform notification type, so a new type there stops this from
 * compiling.
 */
private fun NotificationType.toProtocol(): RdNotificationEntryType = when (this) {
  NotificationType.INFORMATION -> RdNotificationEntryType.INFO
  NotificationType.WARNING -> RdNotificationEntryType.WARN
  NotificationType.ERROR -> RdNotificationEntryType.ERROR
}

class NotificationsHost(protocol: Protocol) : Disposable {

  val notificationsModel = NotificationsModel.create(Lifetime.Eternal, protocol)

  fun attach() {
    // Disposing this host closes the connection and stops forwarding. Each call to attach adds
    // another subscription, so calling it twice sends every notification twice.
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(Notifications.TOPIC, object : NotificationsAdapter() {
      override fun notify(notification: Notification) {
        notificationsModel.notification.fire(convertNotification(notification))
      }
    })
  }

  private fun convertNotification(notification: Notification): RdNotificationEntry = RdNotificationEntry(
      title = notification.title,
      message = notification.content,
      showPopup = true,
      type = notification.type.toProtocol()
  )

  override fun dispose() {
  }
}
