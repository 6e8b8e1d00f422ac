/*
 * Shows the plugin's debugger notifications and persists an application-wide switch for them.
 * showDebugNotification checks both the project's ReactiveStreamsSettings and this service's own
 * flag. showDebugWithAgentImpossibleNotification checks only a project setting. Each attaches a
 * listener from notificationListener whose "do not show again" link turns off the flag that
 * allowed that notification. State is saved to other.xml: getState returns this instance, and
 * loadState copies loaded values back into it.
 */
package com.intellij.reactivestreams.settings

import com.intellij.execution.configurations.RunProfile
import com.intellij.notification.Notification
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.ReactiveStreamsBundle
import com.intellij.util.xmlb.XmlSerializerUtil
import javax.swing.event.HyperlinkEvent

@State(name = "ReactorNotificationsSettings", storages = [Storage("other.xml")])
class ReactiveStreamsNotificationManagerImpl : ReactiveStreamsNotificationManager, PersistentStateComponent<ReactiveStreamsNotificationManagerImpl> {
  override var isDebugNotificationEnabled: Boolean = true

  /**
   * The loud group shows sticky balloons that are not logged by default and is used for the
   * one-time debug notice. The silent group shows no balloon but is logged.
   */
  private val REACTOR_NOTIFICATION_LOUD_GROUP = NotificationGroup("Reactor Notifications loud", NotificationDisplayType.STICKY_BALLOON, false)
  private val REACTOR_NOTIFICATION_SILENT_GROUP = NotificationGroup("Reactor Notification silent", NotificationDisplayType.NONE, true)

  override fun getState(): ReactiveStreamsNotificationManagerImpl? {
    return this
  }

  override fun loadState(state: ReactiveStreamsNotificationManagerImpl) {
    XmlSerializerUtil.copyBean(state, this)
  }

  override fun showDebugNotification(project: Project) {
    // Reads the flag through the service lookup rather than through this. It marks the project as
    // notified before displaying anything, so later calls for the same project return early even
    // if the balloon is just dismissed.
    if (!ReactiveStreamsSettings.getInstance(project).isNotificationShown &&
        ReactiveStreamsNotificationManager.getInstance().isDebugNotificationEnabled) {
      ReactiveStreamsSettings.getInstance(project).isNotificationShown = true
      REACTOR_NOTIFICATION_LOUD_GROUP.createNotification(
        ReactiveStreamsBundle.message("notifications.title"),
        ReactiveStreamsBundle.message("notifications.first.debug.message"),
        NotificationType.INFORMATION,
        notificationListener(project) { ReactiveStreamsNotificationManager.getInstance().isDebugNotificationEnabled = false }
      ).notify(project)
    }
  }

  override fun showDebugWithAgentImpossibleNotification(project: Project,
                                                        profile: RunProfile,
                                                        type: ReactiveStreamsNotificationManager.ImpossibleType) {
    // This switch is stored per project, so turning it off in one project leaves other projects
    // still warning.
    if (!ReactiveStreamsSettings.getInstance(project).isDebugImpossibleNotificationsEnabled) return
    REACTOR_NOTIFICATION_SILENT_GROUP.createNotification(
      ReactiveStreamsBundle.message("notifications.title"),
      ReactiveStreamsBundle.message("notifications.agent.impossible.message.pattern", profile.name, type.message),
      NotificationType.WARNING,
      notificationListener(project) { ReactiveStreamsSettings.getInstance(project).isDebugImpossibleNotificationsEnabled = false }
    ).notify(project)
  }

  companion object {
    private const val OPEN_SETTINGS_DESCRIPTION = "OpenSettings"
    private const val DO_NOT_SHOW_AGAIN_DESCRIPTION = "DoNotShowAgain"

    /**
     * Reacts only to ACTIVATED events and matches the link's description (its href text) against
     * the two constants. Any other activated link does nothing, but every activated link, handled
     * or not, expires the notification.
     */
    private fun notificationListener(project: Project, doNotShowAction: () -> Unit): NotificationListener =
      object : NotificationListener {
        override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
          if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
            when (event.description) {
              OPEN_SETTINGS_DESCRIPTION -> ShowSettingsUtil.getInstance().showSettingsDialog(
                project,
                ReactiveStreamsConfigurable::class.java
              )
              DO_NOT_SHOW_AGAIN_DESCRIPTION -> doNotShowAction()
            }
            notification.expire()
          }
        }
      }
  }
}
