/*
 * Shows a call stack as a single-selection list of frames, draws each frame as colored text, and
 * lets the user jump to source or copy the whole stack. Selecting a Java-method frame logs a usage
 * event, then starts background navigation with a callback that shows a dumb-mode notification.
 * The cell renderer and the copy action both call one formatting routine in the companion object,
 * so the list and the copied text match. A right-click popup offers the copy action, which is
 * enabled only while the model holds frames.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.DumbModeBlockedFunctionality
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.profiler.navigateToSourceInBackground
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.jfr.KotlinInlineJFRMethodCall
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.async.FRAME_TYPE_KERNEL
import com.intellij.profiler.ultimate.async.FRAME_TYPE_NATIVE
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.PopupHandler
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.intellij.util.ui.TextTransferable
import com.intellij.xml.util.XmlStringUtil
import org.jetbrains.annotations.Nls
import java.awt.Component
import javax.swing.JList
import javax.swing.ListSelectionModel

internal class JfrStackFramesList(
  internal val project: Project,
  private val tabId: ProfilerTabComponentNameWithId,
) : JBList<BaseCallStackElement>(CollectionListModel()) {
  init {
    selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    cellRenderer = MyStackFramesListRenderer()

    emptyText.text = profilerMessage("jfr.ui.timeline.content.no.data.available")

    // Navigation runs only once the selection settles, not on each intermediate event fired while
    // the user drags across rows.
    selectionModel.addListSelectionListener {
      if (!it.valueIsAdjusting) {
        navigateToSelectedValue()
      }
    }

    // One action group is built here and reused by every popup the handler below opens.
    val actions = DefaultActionGroup().apply {
      addAction(MyCopyStackAction())
    }
    addMouseListener(object : PopupHandler() {
      override fun invokePopup(comp: Component, x: Int, y: Int) {
        ActionManager.getInstance().createActionPopupMenu("JfrStackFramesList", actions).component.show(comp, x, y)
      }
    })
  }

  private fun navigateToSelectedValue() {
    // The usage event is logged before the type check, so it is recorded even when the selected
    // frame cannot be navigated.
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      project,
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_JUMP_TO_SOURCE,
      tabId
    )
    // Native, unparsable and unknown frames stop here, as does an empty selection, so only
    // Java-method frames ever reach navigation.
    val call: JFRMethodCall = selectedValue as? JFRMethodCall ?: return

    // The explicit Unit gives the lambda the type () -> Unit for the navigation call's dumb-mode
    // callback parameter.
    val showDumbMode = {
      DumbService.getInstance(project).showDumbModeNotificationForFunctionality(
        profilerMessage(
          "jfr.ui.timeline.stacktrace.navigation.not.available"
        ),
        DumbModeBlockedFunctionality.JfrStackFrames
      )
      Unit
    }
    // The list's center point goes in as the position argument, and the trailing lambda applies
    // the frame's navigation element to the value handed back.
    navigateToSourceInBackground(project, call, RelativePoint.getCenterOf(this), showDumbMode) {
      NavigateToFrameElement(call, this)(it)
    }
  }

  private class MyStackFramesListRenderer : ColoredListCellRenderer<BaseCallStackElement>() {
    override fun customizeCellRenderer(
      list: JList<out BaseCallStackElement?>,
      value: BaseCallStackElement?,
      index: Int,
      selected: Boolean,
      hasFocus: Boolean
    ) {
      // A null value leaves the cell blank rather than failing.
      value?.let {
        appendFrame(this, it)
      }
    }
  }

  private inner class MyCopyStackAction : DumbAwareAction() {
    init {
      templatePresentation.text = profilerMessage("jfr.ui.timeline.stacktrace.copy.stack")
      templatePresentation.icon = AllIcons.Actions.Copy
    }

    override fun update(e: AnActionEvent) {
      // This runs on a background thread (see getActionUpdateThread), and it reads only the model
      // size.
      e.presentation.isEnabledAndVisible = model.size > 0
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun actionPerformed(e: AnActionEvent) {
      val builder = TextTransferable.ColoredStringBuilder()
      for (i in 0..<model.size) {
        // The !! relies on the model holding no null frames.
        appendFrame(builder, model.getElementAt(i)!!)
        // Separators go only between frames, so three frames give two newlines and no trailing
        // one.
        if (i != model.size - 1) {
          builder.append("\n", SimpleTextAttributes.REGULAR_ATTRIBUTES)
        }
      }
      val result = builder.builder.toString()
      // The HTML flavor gets the escaped text inside a pre block, while the plain-text flavor
      // keeps the raw string.
      CopyPasteManager.getInstance()
        .setContents(TextTransferable("<html><body><pre>${XmlStringUtil.escapeString(result)}",
                                      result))
    }
  }

  companion object {
    /**
     * Only Kotlin inline frames get an extra label; every other frame gets null, so nothing is
     * appended for it.
     */
    private fun getCommentInfo(node: BaseCallStackElement): @Nls String? {
      return when (node) {
        is KotlinInlineJFRMethodCall ->
          profilerMessage("profiler.kotlin.inline.frame.label")
        else ->
          null
      }
    }

    private fun appendFrame(builder: ColoredTextContainer, frame: BaseCallStackElement) {
      when (frame) {
        is JFRMethodCall -> {
          val lineNumber = if (frame.lineNumber > 0) frame.lineNumber else -1
          builder.append("${frame.methodName}:${lineNumber}", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
          builder.append(", ${frame.className}", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
          builder.append(" (${frame.fullPackageName})", SimpleTextAttributes.GRAYED_ATTRIBUTES)

          getCommentInfo(frame)?.let {
            builder.append("  $it", SimpleTextAttributes.GRAYED_ATTRIBUTES)
          }
        }
        is NativeCall -> {
          builder.append(profilerMessage("jfr.ui.timeline.stacktrace.native.method", frame.methodWithClassOrFunction()),
                         SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        is CantBeParsedCall -> {
          // The type is compared with the async frame constants; any other type shows just the
          // frame's full name.
          val text = when (frame.type) {
            FRAME_TYPE_NATIVE -> profilerMessage("jfr.ui.timeline.stacktrace.native.method", frame.fullName())
            FRAME_TYPE_KERNEL -> profilerMessage("jfr.ui.timeline.stacktrace.kernel", frame.fullName())
            else -> frame.fullName()
          }
          builder.append(text, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        else -> {
          // Frame types that no branch above handles show a fixed message in error styling.
          builder.append(profilerMessage("jfr.ui.timeline.stacktrace.unknown"), SimpleTextAttributes.ERROR_ATTRIBUTES)
        }
      }
    }
  }
}
