package com.intellij.ws.actions.generation

import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ws.http.request.HttpRequestLanguage
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestTarget
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DefaultHttpRequestGenerationStrategy : HttpRequestGenerationStrategy {
  /**
   * Name of the scratch file that receives the generated requests
   */
  private const val FILE_NAME = "generated-requests.http"

  override suspend fun getFileAndEditor(project: Project): Pair<VirtualFile, Editor>? {
    val file = createFile(project) ?: return null
    val editor = prepareEditorForFile(project, file) ?: return null

    return Pair(file, editor)
  }

  override fun generationRequestMethodSubstitutionStrategy(generationRequest: HttpRequestUrlsGenerationRequest): MethodSubstitutionStrategy {
    return when {
      // if there is only one endpoint in generation request then let user decide what http method to use
      generationRequest.urls.size == 1 -> GenerateWithoutMethod
      // otherwise http method from endpoint is going to be used
      else -> GenerateAllMethodsStrategy
    }
  }

  override suspend fun processAfterGenerationRequestCompleted(
    generationRequest: HttpRequestUrlsGenerationRequest,
    requestTargets: Map<HttpRequestTarget, HttpRequestUrlPathInfo>,
    currentEditor: Editor
  ) {
    val methodSubstitutionStrategy = generationRequestMethodSubstitutionStrategy(generationRequest)

    when (methodSubstitutionStrategy) {
      is GenerateWithoutMethod -> {
        // if strategy is GenerateWithoutMethod, then method is eventually sent from urls view from here
        val sendMethod = generationRequest.urls.first().methods
        // A null result means the user cancelled the method choice, and the host chooser is then
        // skipped.
        HttpMethodChooser(requestTargets.keys, sendMethod).chooseMethod(currentEditor) ?: return
        HttpHostChooser(requestTargets.keys).chooseHost(currentEditor, generationRequest.context)
      }
      else -> HttpHostChooser(requestTargets.keys).chooseHost(currentEditor, generationRequest.context)
    }

  }

  override suspend fun processAllRequests(requests: List<HttpRequest>, currentEditor: Editor) {
    // The placeholder replacer is created only when at least one request was generated.
    if (requests.isNotEmpty()) {
      HttpPlaceholdersReplacer(requests).replace(currentEditor)
    }
  }

  /**
   * Create or reuse generation http-request
   * Existing file is preferable on next generation
   */
  private fun createFile(project: Project): VirtualFile? {
    val scratchService = ScratchRootType.getInstance()
    // The existing scratch file is reused so repeated generations collect in one place; a new one
    // starts empty.
    return scratchService.findFile(project, FILE_NAME, ScratchFileService.Option.existing_only)
           ?: scratchService.createScratchFile(project, FILE_NAME, HttpRequestLanguage.INSTANCE, "")
  }

  /**
   * Bring up corresponding editor and wait for FileEditorManagerListener to inform us
   * Check if a file is read-only and if so and it is toggable - toggle the file and wait for notification panel to be removed
   */
  internal suspend fun prepareEditorForFile(project: Project, file: VirtualFile): Editor? {
    val fileEditor = loadEditor(file, project) ?: return null
    val editor = (fileEditor as? TextEditor)?.editor ?: return null
    // Returns null when the document cannot be made writable, so generation stops rather than
    // writing into a read-only file.
    if (!EditorModificationUtil.requestWriting(editor)) return null
    // Runs only after writing was granted, since toggling a read-only file shows a notification
    // panel that must be gone before text is inserted.
    waitForNotificationPanel(fileEditor)
    return editor
  }

  private suspend fun loadEditor(file: VirtualFile, project: Project): FileEditor? = suspendCoroutine { cont ->
    val fileEditorManager = FileEditorManager.getInstance(project)
    // When the file is already the selected editor, no selectionChanged event would follow, so the
    // coroutine is resumed directly instead of waiting on the listener.
    if (fileEditorManager.isFileOpen(file) && fileEditorManager.selectedEditors.any { it.file == file }) {
      cont.resume(fileEditorManager.getSelectedEditor(file))
      // focus editor and exit suspension
      fileEditorManager.openEditor(OpenFileDescriptor(project, file), true)
    } else {
      // The connection is disconnected only after the matching selection event, so it stays
      // subscribed until this file becomes selected; events for other files are ignored.
      val connection = project.messageBus.connect()
      connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
        override fun selectionChanged(event: FileEditorManagerEvent) {
          if (event.newFile == file) {
            cont.resume(event.newEditor)
            connection.disconnect()
          }
        }
      })
      // exit suspension by FileEditorManagerListener event
      fileEditorManager.openFile(file, true, true)
    }
  }

  private suspend fun waitForNotificationPanel(fileEditor: FileEditor) {
    // Headless runs show no notification panel, so there is nothing to wait for.
    if (ApplicationManager.getApplication().isHeadlessEnvironment) return

    // waits on a background thread until the editor notification panel is gone
    withContext(Dispatchers.Default, DefaultHttpRequestGenerationStrategyWaitForNotificationPanelClosure2(fileEditor))
  }

  /**
   * Interval and upper limit in milliseconds, 100 ms and 10 000 ms, for polling the notification
   * panel.
   */
  private const val WAITING_STEP: Long = 100
  private const val WAITING_MAX_TIME: Long = 10 * 1000
}
