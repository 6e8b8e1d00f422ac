/*
 * A per-project service that owns the bottom-docked profiler tool window and adds profiler panels
 * to it as tabs. Process tabs listen for state changes and raise balloons from one notification
 * group. Each balloon's link selects that process's tab and activates the window, and balloons are
 * skipped while that tab is already visible and selected. Each tab's display name is formatted
 * after the tab is added, using the set of names that existed beforehand.
 */
package com.intellij.profiler

import com.intellij.icons.AllIcons
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.wm.RegisterToolWindowTask
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.util.ContentsUtil
import com.intellij.util.text.DateFormatUtil
import com.intellij.util.ui.UIUtil
import javax.swing.JComponent
import javax.swing.event.HyperlinkEvent
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.Nls

class ProfilerToolWindowManager(private val project: Project) {

  companion object {
    /**
     * Every balloon shown by this manager comes from this group, which is bound to the profiler
     * tool window's id.
     */
    private val TOOLWINDOW_BALLOON_GROUP = NotificationGroup.toolWindowGroup("ProfilerBalloon", TOOLWINDOW_ID)

    @JvmStatic
    fun getInstance(project: Project): ProfilerToolWindowManager = project.service()

    const val TOOLWINDOW_ID = "Profiler"
  }

  // Registers the tool window on first access
  private val toolWindow: ToolWindow
    get() =
      ToolWindowManager.getInstance(project).run {
                   // Every read repeats the lookup. Registration, initialization and content
                   // watching happen only when no window with this id exists yet.
                   getToolWindow(TOOLWINDOW_ID)
                   ?: registerToolWindow(RegisterToolWindowTask(id = TOOLWINDOW_ID,
                                                                anchor = ToolWindowAnchor.BOTTOM,
                                                                stripeTitle = profilerMessagePointer("profiler.configurable.name")))
                     .apply {
                       initToolWindow(this)
                       ContentManagerWatcher.watchContentManager(this, contentManager)
                     }
      }

  /**
   * Keeps the window shown even when it has no tabs. For a ToolWindowEx, it also adds a gear
   * submenu with one toggle action per TabNameFormat value.
   */
  fun initToolWindow(toolWindow: ToolWindow) {
    with(toolWindow) {
      icon = AllIcons.Toolwindows.ToolWindowProfiler
      setToHideOnEmptyContent(false)
      if (this is ToolWindowEx) {
        setAdditionalGearActions(
            DefaultActionGroup(profilerMessage("ui.tabs.format.name"), true).apply {
              addAll(CommonProfilerUiOptions.TabNameFormat.values().map { TabNameFormatToggleAction(it, contentManager) })
            })
      }
    }
  }

  fun addProfilerDumpTab(panel: ProfilerDumpPanel, activate: Boolean = true) {
    addTab(panel, activate)
  }

  /**
   * Wraps the flag in ToolWindowActivationProperties; by default the window is not activated.
   */
  fun addProfilerProcessTab(profilerProcess: ProfilerProcess<*>, activateToolWindow: Boolean = false) =
    addProfilerProcessTab(profilerProcess, ToolWindowActivationProperties(activateToolWindow))

  /** The tab of the process, with its balloons shown as [properties] say. */
  fun addProfilerProcessTab(profilerProcess: ProfilerProcess<*>, properties: ToolWindowActivationProperties) {
    val activateToolWindow = properties.activateToolWindow
    // Registered before startNotify at the end of this method, so the listener hears the process's
    // state changes from the start.
    profilerProcess.addStateChangedListener { _, newState ->
      if (newState is ProfilerError) {
        // The reason is escaped because the balloon text is treated as markup, as the appended
        // <br> shows.
        val errorText = StringUtil.escapeXmlEntities(newState.reason)
        showOpenProfilerTabBalloon(profilerMessage("run.profiler.data.error", errorText) + "<br>", NotificationType.ERROR, profilerProcess)
      }
      else if (newState is DataReady && properties.showProfilerDataReadyBalloon()) {
        showOpenProfilerTabBalloon(profilerMessage("run.profiler.data.ready"), NotificationType.INFORMATION, profilerProcess)
      }
    }
    // Name and description are computed on the calling thread, before the hop to the UI thread.
    val tabName = profilerProcess.tabName()
    val tabDescription = profilerProcess.tabDescription()

    // Panel creation and tab insertion run on the UI thread; the block runs immediately if the
    // caller is already on that thread.
    UIUtil.invokeLaterIfNeeded {
      val panel = ProfilerProcessPanel(profilerProcess, tabName)
      panel.content.description = tabDescription
      addTab(panel, activateToolWindow)
      if (properties.showProfilerAttachedBalloon) {
        showOpenProfilerTabBalloon(profilerMessage("run.profiler.attached"), NotificationType.INFORMATION, profilerProcess)
      }
    }
    profilerProcess.startNotify()
  }

  @NlsSafe
  private fun ProfilerProcess<*>.tabName(): String =
    "${targetProcess.shortName} ${DateFormatUtil.formatDateTime(attachedTimestamp)}"

  @Nls
  private fun ProfilerProcess<*>.tabDescription(): String {
    val profilerConfigurationName = profilerConfiguration.displayName
    val targetProcessName = targetProcess.fullName
    // Falls back to the bare full process name when the configuration's display name is null or
    // empty. Otherwise a localized message combines both names.
    val oldTabNameFormat = if (profilerConfigurationName.isNullOrEmpty()) targetProcessName
                           else profilerMessage("profiler.with.configuration.tab.title", targetProcessName, profilerConfigurationName)

    // The text is put in a nowrap div inside an HTML body, so it renders without line breaks.
    return HtmlBuilder().append(HtmlChunk.div("white-space: nowrap").addText(oldTabNameFormat)).wrapWithHtmlBody().toString()
  }

  fun addTab(panel: AbstractProfilerToolWindowPanel, activate: Boolean = true) {
    // Names are collected before the new content is added, so the set never contains the new
    // panel's own name. Tabs with a null display name are skipped.
    val existingNames = getAllTabs().asSequence()
                        .filter { it.displayName != null }
                        .mapTo(hashSetOf(), Content::getDisplayName)
    // Read once into a local, because each access to the property repeats the manager lookup.
    val toolWindow = toolWindow
    ContentsUtil.addContent(toolWindow.contentManager, panel.content, true)
    panel.onPanelAdd()
    if (activate) {
      toolWindow.activate(null)
    }
    // The display name is set only after the tab is added and the window activated, using the
    // settings' current tab name format.
    panel.content.displayName = formatTabName(CommonProfilerUISettings.getInstance().state.tabNameFormat,
                                              panel.tabName,
                                              panel.time,
                                              existingNames)
  }

  /**
   * Unlike the panel overload, this uses the title as given and neither activates the window nor
   * reformats the name.
   */
  fun addTab(component: JComponent, @NlsContexts.TabTitle tabName: String): Content {
    val cm = toolWindow.contentManager
    return ContentFactory.SERVICE.getInstance().createContent(component, tabName, true).apply {
      ContentsUtil.addContent(cm, this, true)
    }
  }

  /**
   * Reading toolWindow here registers the window if it does not exist yet.
   */
  fun getAllTabs(): Array<Content> = toolWindow.contentManager.contents

  val currentTab: Content? get() = toolWindow.contentManager.selectedContent

  fun showWarningBalloon(@NlsContexts.NotificationContent message: String) =
    TOOLWINDOW_BALLOON_GROUP.createNotification(message, MessageType.WARNING).notify(project)

  fun showInfoBalloon(@NlsContexts.NotificationContent message: String) =
    TOOLWINDOW_BALLOON_GROUP.createNotification(message, MessageType.INFO).notify(project)

  fun showErrorBalloon(@NlsContexts.NotificationContent message: String) =
    TOOLWINDOW_BALLOON_GROUP.createNotification(message, MessageType.ERROR).notify(project)

  /**
   * beforeNotify lets the caller adjust the notification, for example by adding listeners, before
   * it is shown.
   */
  fun showBalloon(@NlsContexts.NotificationContent message: String, type: MessageType, beforeNotify: (Notification) -> Unit = {}) =
    TOOLWINDOW_BALLOON_GROUP.createNotification(message, type).apply { beforeNotify(this) }.notify(project)

  private fun showOpenProfilerTabBalloon(@NlsContexts.NotificationContent content: String,
                                         type: NotificationType,
                                         profilerProcess: ProfilerProcess<*>) {
    // Queries the manager directly instead of the toolWindow property, so a balloon never
    // registers the window; if there is no window, no balloon is shown.
    val tw = ToolWindowManager.getInstance(project).getToolWindow(TOOLWINDOW_ID) ?: return
    if (tw.twIsVisibleAndThisProcessTabSelected(profilerProcess)) return

    val notification =
      TOOLWINDOW_BALLOON_GROUP.createNotification(profilerMessage("run.profiler.open", content), type)
        .setListener(object : NotificationListener.Adapter() {
          override fun hyperlinkActivated(notification: Notification, e: HyperlinkEvent) {
            // If the process's tab has been closed, the link only activates the window. The
            // balloon then expires, so the link works once.
            findToolWindowContent(tw, profilerProcess)?.let {
              tw.contentManager.setSelectedContent(it)
            }
            tw.activate(null)
            notification.expire()
          }
        })
    notification.notify(project)
  }

  /**
   * True only when the window is visible and its selected content is this process's tab.
   */
  private fun ToolWindow.twIsVisibleAndThisProcessTabSelected(profilerProcess: ProfilerProcess<*>): Boolean {
    if (!isVisible) return false
    val profilerTabContent = findToolWindowContent(this, profilerProcess) ?: return false
    return contentManager.selectedContent == profilerTabContent
  }

  /** The tab of the tool window that shows the process, if any. */
  fun findToolWindowContent(toolWindow: ToolWindow, profilerProcess: ProfilerProcess<*>): Content? {
    // Linear scan that returns the first tab whose component is a ProfilerProcessPanel for an
    // equal process.
    for (content in toolWindow.contentManager.contents) {
      val panel = content.component
      if (panel is ProfilerProcessPanel && panel.profilerProcess == profilerProcess)
        return content
    }
    return null
  }

}
