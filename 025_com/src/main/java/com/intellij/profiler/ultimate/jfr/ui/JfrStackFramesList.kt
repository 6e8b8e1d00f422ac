/*
 * Shows a call stack as a single-selection list whose renderer formats JFR method frames, native
 * frames and unparsed frames differently. Selecting a JFR method frame navigates to its source in
 * the background. During dumb mode, a notification is shown instead. The list owns a
 * CollectionListModel that other code fills directly.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.navigateToSourceInBackground
import com.intellij.profiler.ultimate.async.FRAME_TYPE_KERNEL
import com.intellij.profiler.ultimate.async.FRAME_TYPE_NATIVE
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.CollectionListModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import javax.swing.JList
import javax.swing.ListSelectionModel

internal class JfrStackFramesList(private val project: Project) : JBList<BaseCallStackElement>(CollectionListModel<BaseCallStackElement>()) {
  init {
    selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
    cellRenderer = MyStackFramesListRenderer()
    emptyText.text = profilerMessage("jfr.ui.timeline.content.no.data.available")

    // Events that arrive while the selection is still adjusting are ignored, so navigation runs
    // once per settled selection.
    selectionModel.addListSelectionListener { event ->
      if (event.valueIsAdjusting) return@addListSelectionListener

      navigateToSelectedValue()
    }
  }

  /**
   * Dumb mode is checked before anything else, because index-based navigation is unavailable then.
   * Only JFRMethodCall selections navigate; other frame types do nothing.
   */
  private fun navigateToSelectedValue() {
    if (DumbService.isDumb(project)) {
      DumbService.getInstance(project)
        .showDumbModeNotification(profilerMessage("jfr.ui.timeline.stacktrace.navigation.not.available"))
      return
    }

    (selectedValue as? JFRMethodCall)?.let { frame ->
      val point = RelativePoint.getCenterOf(this)
      navigateToSourceInBackground(project, frame, point) { navigationElement ->
        if (frame.lineNumber > 0) {
          OpenFileDescriptor(project, navigationElement.navigationElement.containingFile?.virtualFile ?: return@navigateToSourceInBackground,
                             frame.lineNumber - 1,
                             -1).navigateInEditor(project, false)
        }
        else {
          navigationElement.navigate(false)
        }
      }
    }
  }

  private class MyStackFramesListRenderer : ColoredListCellRenderer<BaseCallStackElement>() {
    override fun customizeCellRenderer(list: JList<out BaseCallStackElement>,
                                       value: BaseCallStackElement?, index: Int, selected: Boolean, hasFocus: Boolean) {
      when (value) {
        is JFRMethodCall -> {
          // Non-positive line numbers display as -1, so a line of 0 renders as method:-1.
          val lineNumber = if (value.lineNumber <= 0) -1 else value.lineNumber
          append("${value.methodName}:$lineNumber", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)

          // The entry reads method:line, then the class name, then the package in gray.
          append(", ${value.className}", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES)
          append(" (${value.fullPackageName})", SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        is NativeCall -> {
          append(profilerMessage("jfr.ui.timeline.stacktrace.native.method", value.methodWithClassOrFunction()), SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        is CantBeParsedCall -> {
          // The frame-type constant selects a native or kernel label. Any other type shows the
          // bare full name.
          val displayText = when (value.type) {
            FRAME_TYPE_NATIVE -> profilerMessage("jfr.ui.timeline.stacktrace.native.method", value.fullName())
            FRAME_TYPE_KERNEL -> profilerMessage("jfr.ui.timeline.stacktrace.kernel", value.fullName())
            else -> value.fullName()
          }
          append(displayText, SimpleTextAttributes.GRAYED_ATTRIBUTES)
        }
        else -> {
          // Any other element, including null, shows an error-styled placeholder.
          append(profilerMessage("jfr.ui.timeline.stacktrace.unknown"), SimpleTextAttributes.ERROR_ATTRIBUTES)
        }
      }
    }
  }
}
