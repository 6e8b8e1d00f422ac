/*
 * Keeps a line-profiling state for each opened profiler dump, tracks which dump is current, and
 * paints heat-map markers into open text editors for that dump. The profiler callbacks for open,
 * close, selection and event changes all lead to openDump, hideDump or closeDump. openDump hides
 * the previously current dump, registers the new one and, if annotations are on, queues a
 * background task. That task computes line data and calls showHeatMap for each text editor of
 * every open physical file. currentKey, showAnnotations and eventChoice are shared by all of these
 * paths.
 */
package com.intellij.profiler.lineProfiler

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ProfilerDataListener
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.lineProfiler.data.LinesGroup
import com.intellij.profiler.lineProfiler.lineMapping.IdLineMapping
import com.intellij.profiler.lineProfiler.lineMapping.LineMappingService
import com.intellij.profiler.lineProfiler.lineMapping.MappingTask
import com.intellij.profiler.ultimate.jfr.JFRProfilerData
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class LineProfilerService(private val project: Project, private val coroutineScope: kotlinx.coroutines.CoroutineScope) : ProfilerDataListener, Disposable {
  /**
   * Read both from the profiler callbacks and from the background task queued in openDump.
   */
  private val dumps = ConcurrentHashMap<Any, Dump>()
  private var currentKey: Any? = null
  private var showAnnotations = true
  /**
   * Event group chosen while no dump is current; the next opened dump takes it as its current
   * group, and then it is cleared.
   */
  private var eventChoice: JfrEventGroup? = null

  override fun dispose() {
    // closeDump removes entries during this loop, which the concurrent map's key view tolerates
    // without throwing.
    dumps.keys.forEach(::closeDump)
    LineMappingService.instanceOrNull?.clear(project)
  }

  override fun isAvailable() = true

  override fun onProfilerDumpOpen(data: ProfilerData, project: Project, dumpKey: Any) {
    if (data !is JFRProfilerData) return
    val state = LineProfilerState(data)
    eventChoice?.let {
      state.currentGroup = it
      eventChoice = null
    }
    // Opening a dump always turns annotations back on, even after hideAnnotations.
    showAnnotations = true
    openDump(dumpKey, Dump(state, project, dumpKey, coroutineScope))
  }

  override fun onProfilerDumpClosed(project: Project, dumpKey: Any) {
    closeDump(dumpKey)
  }

  override fun onProfilerDumpSelectionChange(project: Project, dumpKey: Any, show: Boolean) {
    // nothing to do if the dump is already in the requested state
    if (show == (dumpKey === currentKey)) return
    if (show) {
      val dump = dumps[dumpKey] ?: return
      dump.clearMappings()
      openDump(dumpKey, dump)
    }
    else {
      hideDump(dumpKey)
      // After this no dump is current, so a later event change is stored in eventChoice instead.
      resetClosedKey(dumpKey)
    }
  }

  override fun onEventSelectionChange(project: Project, dumpKey: Any, @NlsSafe newEventName: String) {
    // Names that match no groupName are ignored.
    val eventGroup = JfrEventGroup.values().find { newEventName == it.groupName } ?: return
    val key = currentKey
    if (key == null) {
      eventChoice = eventGroup
      return
    }
    val dump = dumps[key] ?: return
    dump.state.currentGroup = eventGroup
    openDump(key, dump)
  }

  internal fun closeAnnotationsInEditor(editor: Editor) {
    getCurrentDump()?.closeEditor(editor)
  }

  internal fun showAnnotations() {
    showAnnotations = true
    val key = currentKey ?: return
    val dump = dumps[key] ?: return
    openDump(key, dump)
  }

  internal fun hideAnnotations() {
    showAnnotations = false
    currentKey?.let(::hideDump)
  }

  internal fun hasOpenMarkers(editor: Editor) = getCurrentDump()?.openEditors?.contains(editor) ?: false

  internal fun canShowMarkers(editor: Editor, psiFile: PsiFile) = getLines(editor, psiFile)?.lines?.isNotEmpty() ?: false

  private fun openDump(dumpKey: Any, newDump: Dump) {
    // When dumpKey is already current, this clears its own markers before they are redrawn.
    currentKey?.let(::hideDump)
    dumps[dumpKey] = newDump
    currentKey = dumpKey
    // With annotations off, the dump still becomes current, so showAnnotations can draw it later.
    if (!showAnnotations) return

    object : Task.Backgroundable(project, LineProfilerBundle.message("loading.progress.label"), true) {
      override fun run(indicator: ProgressIndicator) {
        // Uses the dump that is current when the task runs, which can differ from newDump if
        // another dump opened meanwhile; showHeatMap then skips newDump because its key is no
        // longer current.
        getCurrentDump()?.state?.calculateLineData(indicator)
        val fileEditorManager = FileEditorManager.getInstance(newDump.project)
        for (file in fileEditorManager.openFiles) {
          // Looking up PSI needs read access off the UI thread.
          val psiFile = runReadAction { PsiManager.getInstance(newDump.project).findFile(file) } ?: continue
          if (!psiFile.isPhysical) continue
          for (editor in fileEditorManager.getAllEditors(file)) {
            if (editor !is TextEditor) continue
            showHeatMap(editor.editor, psiFile, newDump)
          }
        }
      }
    }.queue()
  }

  private fun closeDump(key: Any) {
    hideDump(key)
    resetClosedKey(key)
    dumps.remove(key)
  }

  private fun hideDump(key: Any) {
    val dump = dumps[key] ?: return
    for (editor in dump.openEditors) {
      dump.closeEditor(editor)
    }
  }

  private fun resetClosedKey(key: Any) {
    if (currentKey === key) {
      currentKey = null
    }
  }

  private fun getLines(editor: Editor, psiFile: PsiFile): LinesGroup? {
    val currentDump = getCurrentDump() ?: return null
    // Editors of any other kind get no markers.
    if (editor.editorKind != EditorKind.MAIN_EDITOR) return null
    val currentData = currentDump.state.currentData ?: return null
    val fqns = getTopLevelClasses(psiFile)
    if (fqns.isEmpty()) return null
    // An empty group becomes null, so callers treat "no profiled lines" the same as "no data".
    return currentData.getMergedLines(fqns, currentDump.state.topLevelNames).takeIf { it.lines.isNotEmpty() }
  }

  private fun getCurrentDump() = currentKey?.let { dumps[it] }

  internal fun showHeatMap(editor: Editor, psiFile: PsiFile, dump: Dump? = getCurrentDump()) {
    if (!showAnnotations) return
    if (dump == null) return
    // Stops a background task from drawing a dump that is no longer current.
    if (dump.key !== currentKey) return
    val originalLines = getLines(editor, psiFile) ?: return
    val linesMapper = dump.getOrCreateMapper(editor)
    // If the fast mapping is unavailable, the identity mapping is drawn at once and a MappingTask
    // is submitted; its callback redraws the editor's highlighter with the computed mapping.
    val lineMapping = linesMapper.mapLinesFast() ?: run {
      val task = MappingTask(psiFile.name, linesMapper) {
        dump.getHighlighter(editor)?.update(it, null)
      }
      LineMappingService.instance.submit(task, project)
      IdLineMapping
    }
    // On every document change, the listener clears the mapper and redraws using a fast mapping,
    // or the identity mapping if none is ready.
    val documentListener = dump.getOrCreateHighlighter(editor, originalLines) {
      object : DocumentListener {
        override fun documentChanged(event: DocumentEvent) {
          linesMapper.clear()
          dump.getHighlighter(editor)?.run {
            update(linesMapper.mapLinesFast() ?: IdLineMapping, event)
          }
        }
      }
    }
    // First draw, with the identity mapping while a MappingTask is still pending.
    documentListener.update(lineMapping, null)
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project) = project.service<LineProfilerService>()

    @JvmStatic
    fun getInstanceOrNull(project: Project) = project.serviceIfCreated<LineProfilerService>()
  }
}
