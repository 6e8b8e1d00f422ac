/*
 * Drives the line profiler through a host registry. The service is found among the registered
 * profiler data listeners, and a fake editor records every highlighter its markup model is asked
 * to add. A one-stack CPU recording is then handed over through onProfilerDumpOpen. The show and
 * close actions are judged by the visibility their update gives in an editor-popup event. The
 * steps must run in this order: show appears only once a dump is open, close only once markers
 * exist, and closing the dump with its key hides show again.
 */
package com.intellij.profiler.lineProfiler

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.LineMarkerRenderer
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.profiler.lineProfiler.ui.LineProfilerRenderer
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import com.intellij.openapi.editor.EditorGutter
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerDataListener
import com.intellij.profiler.Stack
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.JVMThread
import com.intellij.profiler.ultimate.jfr.JFRMethodCall
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDocumentManager
import host.Launcher
import host.Registry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.util.MCFrame
import org.openjdk.jmc.common.util.MCMethod
import org.openjdk.jmc.common.util.MethodToolkit

class LineAnnotationsTest {
  /** A highlighter the editor's markup keeps: its line, renderer and whether it is gone. */
  private class Marker(val line: Int) : RangeHighlighter {
    var renderer: LineMarkerRenderer? = null
    /**
     * dispose turns this on, and closing the annotations is expected to set it on every recorded
     * marker.
     */
    var disposed = false
    override fun setLineMarkerRenderer(renderer: LineMarkerRenderer?) {
      this.renderer = renderer
    }
    override fun getLineMarkerRenderer() = renderer
    override fun dispose() {
      disposed = true
    }
  }

  /**
   * Builds a JFR call-stack frame for a parameterless void method of the named class at the given
   * source line.
   */
  private fun frame(type: String, method: String, line: Int): BaseCallStackElement =
    JFRMethodCall(MCFrame(MCMethod(MethodToolkit.typeFromBinaryJLS(type), method, "()V", 0, false), 0, line, IMCFrame.Type.JIT_COMPILED), null)

  /**
   * The data context holds just the project and the editor, under the platform's data key names,
   * and the place is the editor popup.
   */
  private fun event(project: Project, editor: Editor) = AnActionEvent.createFromDataContext("EditorPopup", Presentation(),
    SimpleDataContext.getSimpleContext(mapOf(CommonDataKeys.PROJECT.name to project, CommonDataKeys.EDITOR.name to editor), null))

  /**
   * Each check builds a new event and runs update on it, so one check's presentation is never
   * reused by the next.
   */
  private fun AnAction.visibleIn(project: Project, editor: Editor): Boolean = event(project, editor).also { update(it) }.presentation.isVisible

  @Test
  fun `a recording's lines are shown in the editor of its class by the show action and closed by the close action`() {
    Launcher.load()
    val project = Registry.project()
    // single fails the test unless exactly one registered listener is a LineProfilerService.
    val listener = ExtensionPointName.create<ProfilerDataListener>("com.intellij.profiler.dataListener").extensionList
      .single { it is LineProfilerService }
    val service = LineProfilerService.getInstance(project)
    assertSame(service, listener, "the registered listener is the project's service")
    val show = ActionManager.getInstance().getAction("LineProfiler.ShowAnnotations")
    val close = ActionManager.getInstance().getAction("LineProfiler.CloseAnnotations")

    // an editor of demo/App.java, whose file holds the class demo.App
    val appClass = object : PsiClass {
      override fun getQualifiedName() = "demo.App"
    }
    val appFile = object : PsiClassOwner {
      override fun getClasses() = arrayOf<PsiClass>(appClass)
      override fun getText() = "package demo;\nclass App {\n  void main() {\n    parse();\n  }\n}\n"
    }
    // The document comes from the host's PsiDocumentManager for the fake file, and the markup
    // below turns highlighter offsets into line numbers through it.
    val document: Document = PsiDocumentManager.getInstance(project).getDocument(appFile)
    val gutter = EditorGutterComponentEx()
    // the host's editor of that document: its markup keeps the highlighters added to it
    val highlighters = mutableListOf<Marker>()
    // Only addRangeHighlighter is overridden. Each call records a Marker at the zero-based line of
    // its start offset, so the test can later see which markers are shown and which are disposed.
    val markup = object : MarkupModel {
      override fun addRangeHighlighter(startOffset: Int, endOffset: Int, layer: Int, attributes: TextAttributes?,
                                       targetArea: HighlighterTargetArea): RangeHighlighter =
        Marker(document.getLineNumber(startOffset)).also { highlighters += it }
    }
    // The editor subclass supplies the document, the project, the shared gutter, a blank
    // component, an empty caret model and the recording markup.
    val editor = object : EditorImpl() {
      override fun getDocument() = document
      override fun getProject() = project
      override fun getGutter(): EditorGutter = gutter
      override fun getComponent(): JComponent = JPanel()
      override fun getCaretModel(): CaretModel = object : CaretModel {}
      override fun getMarkupModel(): MarkupModel = markup
    }
    assertFalse(show.visibleIn(project, editor), "no recording is open")

    // a recording whose stacks pass through line 4 of demo.App, opened as the profiler's data manager tells its listeners
    val stacks = listOf(Stack(JVMThread("1", "main"), listOf(frame("demo.App", "main", 4), frame("demo.App", "parse", 9)), 5L))
    val data = Recordings.cpuSamples(stacks)
    // A fresh object serves as the dump's identity, and the same instance must be passed when the
    // dump is closed below.
    val dumpKey = Any()
    listener.onProfilerDumpOpen(data, project, dumpKey)
    assertTrue(show.visibleIn(project, editor), "the file's class has profiled lines")
    assertFalse(close.visibleIn(project, editor), "the editor shows no markers yet")

    show.actionPerformed(event(project, editor))
    // the host's open editors, which the service lists when it shows a dump, are none here: this editor is given to it
    service.showHeatMap(editor, appFile)
    SwingUtilities.invokeAndWait {} // the highlighters are added on the event thread
    assertTrue(close.visibleIn(project, editor), "the editor shows the recording's lines")
    // the marker of line 4 (3 from zero), the only profiled line of the file, with its gutter renderer
    val shown = highlighters.filter { !it.disposed }
    assertEquals(listOf(3), shown.map { it.line })
    assertTrue(shown.single().lineMarkerRenderer is LineProfilerRenderer)
    assertTrue(gutter.leftFreePaintersAreaWidth > 0, "room is kept in the gutter for the markers")
    assertFalse(show.visibleIn(project, editor))

    close.actionPerformed(event(project, editor))
    SwingUtilities.invokeAndWait {}
    assertFalse(close.visibleIn(project, editor), "the annotations are closed")
    // Every highlighter the markup recorded must be disposed, not only the one that was shown.
    assertTrue(highlighters.all { it.disposed })
    assertEquals(0, gutter.leftFreePaintersAreaWidth)
    assertTrue(show.visibleIn(project, editor), "and can be shown again")

    // The editor itself is unchanged here, so only the closed dump can make show invisible again.
    listener.onProfilerDumpClosed(project, dumpKey)
    assertFalse(show.visibleIn(project, editor), "the recording is closed")
  }
}
