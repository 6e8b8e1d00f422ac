package com.intellij.ssh.ui

import com.intellij.notification.Notification

/** Shows the password prompt's balloon, for no project in particular. */
internal class ShowNotificationTask(private val notification: Notification) : Runnable {
  override fun run() {
    notification.notify(null)
  }
}
