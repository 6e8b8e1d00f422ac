/*
 * Adds a checkbox to a row that is bound to the notification manager's debug-notification flag, so
 * toggling it reads and writes that property.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.ui.layout.Row

internal object NotificationEnabledRow : (Row) -> Unit {
    override fun invoke(row: Row) {
        row.checkBox(
            ReactorCoreBundle.message("settings.notification.enabled"),
            ReactorNotificationManager.getInstance()::isDebugNotificationEnabled,
        )
    }
}
