/*
 * Shows the profiler's thread list as a left-hand panel whose visibility is saved in the common
 * profiler UI settings. Rows come from the synchronizer's list model and are drawn by a renderer
 * built over the synchronizer's threads. The same renderer's text feeds speed search. A
 * right-click popup is attached, and the panel then registers with the synchronizer. The companion
 * comparator orders threads by kind, then by name, then by native id.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.statistics.FusAwareThreadListSpeedSearchListener
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBList
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JComponent

class ThreadList(val synchronizer: ThreadListSynchronizer, project: Project? = null, componentId: ProfilerTabComponentNameWithId? = null) : BorderLayoutPanel() {
  internal val list: JBList<UIVisibleThreadInfo> = JBList(synchronizer.listModel)

  /**
   * Field initializers run in order, so the popup below reads the list model as filled at this
   * point.
   */
  private val renderer = ThreadInfoRenderer(synchronizer.uiThreads)
  private val actionsPopup = ThreadListActionsPopup(this)
  private val uiOptions = CommonProfilerUISettings.instance.state.threadListOptions

  init {
    // Goes through the setVisible override, so the stored option is written back and the
    // synchronizer is told before register is called.
    isVisible = uiOptions.show
    list.cellRenderer = renderer.listCellRenderer()
    // Speed search matches the renderer's text, so the typed filter follows what is drawn; the
    // non-null assertion assumes the list never hands over a null item.
    ListSpeedSearch.installOn(list) { renderer.speedSearchText(it!!) }.apply {
      if (project != null && componentId != null) {
        addChangeListener(FusAwareThreadListSpeedSearchListener(project, componentId))
      }
    }
    // Truncated rows are not expanded in a hover popup.
    list.expandableItemsHandler.isEnabled = false
    synchronizer.register(this)
    actionsPopup.registerMouseAdapterInList()
    addToCenter(ScrollPaneFactory.createScrollPane(list))
  }

  /**
   * Reports the component flag, which setVisible keeps equal to the stored option.
   */
  override fun isVisible(): Boolean {
    return super.isVisible()
  }

  override fun setVisible(aFlag: Boolean) {
    super.setVisible(aFlag)
    synchronizer.setVisible(aFlag)
    uiOptions.show = aFlag
  }

  companion object {
    internal val KEY = DataKey.create<ThreadList>("threadList")

    /**
     * Merged view first, then JVM, native and other threads; within a kind, named threads come
     * before unnamed ones, since false sorts before true. For example, JVM "main" precedes JVM ""
     * and both precede native "a". Ties fall back to name, then to native id.
     */
    val comparator: Comparator<ThreadInfo> =
      Comparator.comparingInt<ThreadInfo> {
        when (it) {
          is AllThreadsMerged -> 0
          is JVMThread -> 1
          is NativeThread -> 2
          else -> 3
        }
      }
        .thenComparing(Comparator.comparing { t: ThreadInfo -> t.name.isEmpty() })
        .thenComparing(Comparator.comparing { t: ThreadInfo -> t.name })
        .thenComparing(Comparator.comparing { t: ThreadInfo -> t.nativeId })
  }
}

fun ThreadList.wrap(component: JComponent): OnePixelSplitter =
  // the thread list is the data of its view, for the action that shows and hides it
  object : OnePixelSplitter(false, 0.2f), DataProvider {
    // Answers only the thread list key and returns null for any other data id.
    override fun getData(dataId: String): Any? = if (ThreadList.KEY.`is`(dataId)) this@wrap else null
  }.also {
    it.firstComponent = this
    it.secondComponent = component
  }
