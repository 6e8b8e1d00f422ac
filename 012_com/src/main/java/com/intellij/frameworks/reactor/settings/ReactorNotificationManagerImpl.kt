/*
 * Shows the Reactor debugger notifications and stores, in other.xml, whether the first-debug
 * notification is enabled. The component is its own persisted state: getState hands the serializer
 * this object, and loadState copies the stored properties back onto it. showDebugNotification
 * posts a sticky balloon once per project, tracked by a flag in ReactorSettings.
 * showDebugWithAgentImpossibleNotification posts a warning with no balloon, gated by another
 * ReactorSettings flag. Both attach a shared hyperlink listener that can open the Reactor settings
 * page or run a caller-supplied action that switches that notification off.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.execution.configurations.RunProfile
import com.intellij.frameworks.reactor.ReactorCoreBundle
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
import com.intellij.util.xmlb.XmlSerializerUtil
import javax.swing.event.HyperlinkEvent

@State(
  name = "ReactorNotificationsSettings",
  storages = [Storage("other.xml")]
)

class ReactorNotificationManagerImpl : ReactorNotificationManager, PersistentStateComponent<ReactorNotificationManagerImpl> {
  /**
   * This group uses a sticky balloon that stays on screen until dismissed, and the false argument
   * means its notifications are not logged by default.
   */
  private val REACTOR_NOTIFICATION_LOUD_GROUP = NotificationGroup("Reactor Notifications loud",
                                                                  NotificationDisplayType.STICKY_BALLOON, false
  )

  /**
   * This group shows no balloon, and the true argument records its notifications in the event log
   * by default.
   */
  private val REACTOR_NOTIFICATION_SILENT_GROUP = NotificationGroup("Reactor Notification silent",
                                                                    NotificationDisplayType.NONE, true
  )
  /**
   * This flag is persisted through getState and loadState, and the first-debug notification's
   * do-not-show-again link clears it.
   */
  override var isDebugNotificationEnabled: Boolean = true

  override fun getState(): ReactorNotificationManagerImpl? {
    return this
  }

  /**
   * copyBean copies the deserialized object's bean properties onto this registered instance rather
   * than replacing it.
   */
  override fun loadState(state: ReactorNotificationManagerImpl) {
    XmlSerializerUtil.copyBean(state, this)
  }

  override fun showDebugNotification(project: Project) {
    // Returns early if this project already showed the notification, or if it was turned off on
    // the instance returned by ReactorNotificationManager.getInstance().
    if (ReactorSettings.getInstance(project).isNotificationShown
        || !ReactorNotificationManager.getInstance().isDebugNotificationEnabled) {
      return
    }

    // The flag is set before notifying, so a later debug session in the same project returns early
    // even if the user never clicks the balloon.
    ReactorSettings.getInstance(project).isNotificationShown = true

    REACTOR_NOTIFICATION_LOUD_GROUP.createNotification(ReactorCoreBundle.message("notifications.title"),
                                                       ReactorCoreBundle.message("notifications.first.debug.message"),
                                                       NotificationType.INFORMATION,
                                                       notificationListener(project) {ReactorNotificationManager.getInstance().isDebugNotificationEnabled = false})
      .notify(project)
  }

  override fun showDebugWithAgentImpossibleNotification(project: Project,
                                                        profile: RunProfile,
                                                        type: ReactorNotificationManager.ImpossibleType ) {
    // Unlike the first-debug notice, this warning can appear on every call, and only the
    // per-project flag, cleared by its do-not-show-again link, stops it.
    if (!ReactorSettings.getInstance(project).isDebugImpossibleNotificationsEnabled) {
      return
    }
    REACTOR_NOTIFICATION_SILENT_GROUP.createNotification(ReactorCoreBundle.message("notifications.title"),
                                                         String.format(ReactorCoreBundle.message("notifications.agent.impossible.message.pattern"),
                                                                       profile.name, type.message),
                                                         NotificationType.WARNING,
                                                         notificationListener(project) {
                                                           ReactorSettings.getInstance(project).isDebugImpossibleNotificationsEnabled = false
                                                         })
      .notify(project)
  }

  companion object {
    private const val OPEN_SETTINGS_DESCRIPTION = "OpenSettings"
    private const val DO_NOT_SHOW_AGAIN_DESCRIPTION = "DoNotShowAgain"

    private fun notificationListener(project: Project, doNotShowAction: () -> Unit): NotificationListener {
      return object : NotificationListener {
        override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
          // Only ACTIVATED events are handled, so hover enter and exit events do nothing.
          if (event.eventType == HyperlinkEvent.EventType.ACTIVATED) {
            // The link's description is matched against the two constants; any other description
            // runs no action but still expires the notification.
            when (event.description) {
              OPEN_SETTINGS_DESCRIPTION -> ShowSettingsUtil.getInstance().showSettingsDialog(project, ReactorConfigurable::class.java)
              DO_NOT_SHOW_AGAIN_DESCRIPTION -> doNotShowAction()
            }
            // Expiring the notification after any activated link removes it from view.
            notification.expire()
          }
        }
      }
    }
  }
}
