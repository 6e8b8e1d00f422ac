/*
 * Connects the backend IDE's file editors to the shared Solution model, so that text controls in
 * the model and real editors follow each other. attach wires model documents, the diagnostic hooks
 * and frontend focus requests, and subscribes to editor manager events. watchEditor opens an
 * editor for a text control that the model asks for, while reportEditorToFrontend adds to the
 * model editors that were opened on the backend. Both paths end in attachEditorListeners, which
 * registers one synchronizer with selection, caret, document and scrolling. openingEditor mutes
 * the event listener while the host opens a file itself.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.FoldingModelEx
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.ide.model.EditableEntity
import com.jetbrains.ide.model.EditableEntityId
import com.jetbrains.ide.model.EditableEntityPathId
import com.jetbrains.ide.model.OriginKind
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.TextControlId
import com.jetbrains.ide.model.TextControlModel
import com.jetbrains.rdcommon.FrontendEditorSuppressor
import com.jetbrains.rdcommon.FrontendEditorSynchronizer
import com.jetbrains.rdcommon.createNestedDisposable
import com.jetbrains.rdserver.noReenter
import com.jetbrains.rdserver.toDisposable
import com.jetbrains.rdserver.toLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.adviseNotNull
import java.io.File

@Suppress("ReplacePutWithAssignment")
class EditorsHost(private val project: Project) {
  /**
   * Set in attach before any view or listener is registered. Reading it earlier throws
   * UninitializedPropertyAccessException, and reportEditorToFrontend and findIdForExistingEditor
   * both read it.
   */
  lateinit var solution: Solution

  internal val fileEditorManager = FileEditorManager.getInstance(project)

  /**
   * True only while watchEditor runs openTextEditor. The manager listener returns early during
   * that time, so an editor the model asked for is not reported back as a new backend editor.
   */
  internal var openingEditor = false

  /**
   * Serves as the reentrancy flag that noReenter uses in reportFocusedTextControl.
   */
  internal var focusingEditor : Property<Boolean> = Property(false)

  /**
   * Filled only by watchEditor, and each entry is removed when its tab lifetime ends. Editors
   * added through reportEditorToFrontend are never stored here, so findEditor returns null for
   * them.
   */
  internal val editors = mutableMapOf<TextControlId, Editor>()

  fun findEditor(id: TextControlId) = editors[id]

  /**
   * isReady is set last, so it is only published after the document view, the checks, the dump
   * hook and the listeners are all in place.
   */
  fun attach(solution: Solution) {
    val documentsLifetime = project.toLifetime()
    this.solution = solution

    // Each model document gets an EditableEntityWatcher that lives for the project lifetime.
    solution.editors.documents.view(documentsLifetime, EditableEntityWatcher(this, documentsLifetime))

    solution.editors.checkInternalState.advise(documentsLifetime, SelectionConsistencyCheck(this))

    solution.editors.dumpBackendTextControls.set { dumpBackendTextControls() }

    val focusedTextControlSession = solution.editors.focusedTextControlSession
    project.messageBus.connect().subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {

      override fun selectionChanged(event: FileEditorManagerEvent) {
        if (openingEditor) return
        reportFocusedTextControl(event.newFile, event.newEditor)
      }

      override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
        if (openingEditor) return
        // Only the file's first TextEditor is reported. A file opened only in editors that are not
        // text editors is ignored.
        val textEditor = source.getAllEditors(file).filterIsInstance<TextEditor>().firstOrNull()
        if (textEditor != null) {
          reportEditorToFrontend(file, textEditor.editor)
        }
      }
    })
    // Focus requests from the model go to FocusedEditorSelector, and null values are skipped.
    focusedTextControlSession.change.adviseNotNull(documentsLifetime, FocusedEditorSelector(this))

    solution.editors.isReady.set(true)
  }

  private fun reportFocusedTextControl(selectedFile: VirtualFile?, selectedEditor: FileEditor?) {
    focusingEditor.noReenter(FocusedTextControlReporter(this, selectedFile, selectedEditor))
  }

  /**
   * Editors are sorted by file path. For each one the dump lists the name, the file, the caret and
   * the selection, and a null selection position prints as null.
   */
  private fun dumpBackendTextControls(): String {
    return buildString {
      appendLine("IDEA backend text controls:")
      fileEditorManager.allEditors.sortedBy { it.file?.path}.forEach { editor ->
        appendLine("Name: ${editor.name}")
        val ideEditor: Editor = (editor as? TextEditor)?.editor
            ?: run {
              appendLine("no Editor associated with this FileEditor")
              // Returns from this forEach step only, so the dump goes on with the next editor.
              return@forEach
            }

        val file = FileDocumentManager.getInstance().getFile(ideEditor.document)
        appendLine("Virtual file: ${file?.name ?: "null file"}")

        val logicalPosition = ideEditor.caretModel.logicalPosition
        appendLine("Current caret: (${logicalPosition.line}, ${logicalPosition.column})")

        val startPosition = ideEditor.selectionModel.selectionStartPosition
        val endPosition = ideEditor.selectionModel.selectionEndPosition
        appendLine("Current selection: " +
                 " startPosition = (${startPosition?.line}, ${startPosition?.column}) " +
                 "endPosition = (${endPosition?.line}, ${endPosition?.column})")
      }
    }
  }

  /**
   * Stores a MarkupHost on the document so that attachEditorListeners can find it later.
   * MarkupHostDetacher is tied to the same lifetime, and DocumentTextHost is built only for its
   * side effects.
   */
  internal fun watchDocument(doc: Document, editableEntityId: EditableEntityId, editableEntity: EditableEntity, lifetime: Lifetime) {
    doc.putUserData(MARKUP_HOST_KEY, MarkupHost(project, doc, editableEntityId, editableEntity, lifetime))
    lifetime += MarkupHostDetacher(doc)
    DocumentTextHost(project, doc, editableEntity, lifetime)
  }

  internal fun watchEditor(filePath: String, textControlId: TextControlId, tabLifetime: Lifetime, textControlModel: TextControlModel) {
    LOG.info("Added editor for $filePath")
    // Refreshing lets a file that was written to disk after the last file system refresh still be
    // found. If no file is found, nothing is opened or mapped.
    val virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(filePath)) ?: run {
      LOG.info("No virtual file for $filePath!")
      return
    }

    LOG.info("Opening editor for $filePath")
    openingEditor = true
    val editor = try {
      fileEditorManager.openTextEditor(OpenFileDescriptor(project, virtualFile), true)
    } finally {
      openingEditor = false
    }

    if (editor == null) {
      LOG.info("No text editor for $filePath")
      return
    }

    editors[textControlId] = editor

    // Tags the editor with its text control id so that other code can map the editor back to the
    // model.
    editor.putUserData(TEXT_CONTROL_ID_KEY, textControlId)

    editor.attachEditorListeners(virtualFile, textControlModel, tabLifetime)

    // Report the currently selected editor without waiting for selection events
    refreshFocusedTextControl()

    // When the tab ends, the mapping is dropped and the file is closed in the IDE.
    tabLifetime += {
      editors.remove(textControlId)
      LOG.info("Closing editor for $filePath")
      fileEditorManager.closeFile(virtualFile)
    }
  }

  /**
   * Uses the first selected file together with the manager's selected editor, and does nothing
   * when no file is selected.
   */
  private fun refreshFocusedTextControl() {
    fileEditorManager.selectedFiles.firstOrNull()?.let {
      reportFocusedTextControl(it, fileEditorManager.selectedEditor)
    }
  }

  private fun reportEditorToFrontend(file: VirtualFile, editor: Editor) {
    // Reuses the entity whose path matches the file. Otherwise it makes a path-keyed entity, fills
    // it with the editor's current text and puts it into the model.
    val id = run {
      val existingId = findIdForExistingEditor(file)
      if (existingId != null) existingId
      else {
        val newId = EditableEntityPathId(file.path)
        val documentModel = EditableEntity(null).apply {
          text.reset(editor.document.text)
        }
        solution.editors.documents.put(newId, documentModel)
        newId
      }
    }

    // The non-null assertion holds because the id was either found among the keys or was just
    // added.
    val model = solution.editors.documents[id]!!

    // Every backend-reported control for an entity uses index 0, so reporting the same file again
    // puts to the same key.
    val textControlId = TextControlId(id, 0)
    val textControlModel = TextControlModel(id, OriginKind.Backend)
    model.textControls.put(textControlId, textControlModel)

    // The control and the listeners below are tied to the editor's disposal, so only the editor's
    // disposable ends this text control.
    val editorDisposable = (editor as EditorImpl).disposable
    // The cast requires an EditorImpl. TextControlRemover is registered on the editor's disposable
    // and runs when that editor is disposed.
    Disposer.register(editorDisposable, TextControlRemover(model, textControlId))

    editor.attachEditorListeners(file, textControlModel, editorDisposable.toLifetime())
  }

  internal fun findIdForExistingEditor(file: VirtualFile): EditableEntityId? {
    // Scans every key and returns the first whose filePath equals the file path, or null.
    return solution.editors.documents.keys.find { it.filePath == file.path }
  }

  private fun Editor.attachEditorListeners(vFile: VirtualFile,
                                           textControlModel: TextControlModel,
                                           tabLifetime: Lifetime) {
    // Listeners registered on the IDE models need a Disposable, so this one is nested in the tab
    // lifetime and removes them when the lifetime ends.
    val explicitFeDisposable = tabLifetime.createNestedDisposable("Disposable for lifetime of a model textControl: $textControlModel")

    val suppressor = FrontendEditorSuppressor()
    val editorSynchronizer = FrontendEditorSynchronizer(tabLifetime, this, textControlModel, suppressor, false)
    // Once the suppressor releases, SuppressedChangesFlusher hands control to the synchronizer.
    suppressor.onRelease(tabLifetime, SuppressedChangesFlusher(editorSynchronizer))

    textControlModel.selection.advise(tabLifetime, FrontendSelectionReceiver(editorSynchronizer))
    selectionModel.addSelectionListener(editorSynchronizer, explicitFeDisposable)
    caretModel.addCaretListener(editorSynchronizer, explicitFeDisposable)

    document.addDocumentListener(editorSynchronizer, explicitFeDisposable)

    textControlModel.scrolling.advise(tabLifetime, FrontendScrollingReceiver(editorSynchronizer))
    // This listener is added without a disposable, so VisibleAreaListenerRemover is added to the
    // lifetime to take it off again.
    scrollingModel.addVisibleAreaListener(editorSynchronizer)
    tabLifetime.add(VisibleAreaListenerRemover(this, editorSynchronizer))

    val markupModel = markupModel as MarkupModelEx

    markupModel.addMarkupModelListener(tabLifetime.toDisposable(), AddedHighlighterLogger())

    // A MarkupHost is present only if watchDocument ran for this document earlier.
    document.getUserData(MARKUP_HOST_KEY)?.watchEditor(this, tabLifetime)

    val foldingModel = foldingModel as FoldingModelEx
    foldingModel.addListener(FoldRegionReportingListener(this), tabLifetime.toDisposable())

    // Restart the daemon only when the file has a PSI file
    PsiManager.getInstance(project).findFile(vFile) ?: return
    // Restarting the daemon reruns code analysis for the project once the listeners are attached.
    DaemonCodeAnalyzer.getInstance(project).restart()
  }

  companion object {
    val LOG: Logger = Logger.getInstance(EditorsHost::class.java)

    /**
     * The non-null assertion throws if no EditorsHost service is registered for the project.
     */
    fun getInstance(project: Project): EditorsHost = ServiceManager.getService(project, EditorsHost::class.java)!!

    val TEXT_CONTROL_ID_KEY: Key<TextControlId> = Key.create<TextControlId>("RdServer.textControlId")

    val MARKUP_HOST_KEY: Key<MarkupHost> = Key.create<MarkupHost>("RdServer.markupHost")
  }
}
