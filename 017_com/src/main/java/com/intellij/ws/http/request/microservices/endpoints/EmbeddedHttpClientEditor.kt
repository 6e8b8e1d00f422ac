/*
 * Hosts an in-memory HTTP request file in an editor above a result area, runs its requests through
 * an HTTP request run configuration and shows the resulting console below. Construction builds the
 * light file, its PSI file, its document and an editor, then tags the PSI file and the editor with
 * a user-data key so the companion lookups can find the owning panel. Document edits and template
 * starts in this editor re-check whether the submit button is enabled. The message bus connection
 * and every console are registered under this Disposable, and dispose releases the editor. The
 * optional holder can veto requests and takes over opening the scratch copy.
 */
package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.TemplateManagerListener
import com.intellij.codeInsight.template.impl.TemplateState
import com.intellij.execution.ExecutionResult
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.ui.ExecutionConsole
import com.intellij.execution.ui.ExecutionConsoleEx
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.execution.ui.layout.impl.JBRunnerTabs
import com.intellij.ide.actions.OpenFileAction
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.lang.LangBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.testFramework.LightVirtualFile
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ui.components.panels.HorizontalLayout
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import com.intellij.ws.http.request.HttpRequestFileType
import com.intellij.ws.http.request.HttpRequestLanguage
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.HttpRequestPsiUtils
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestBlock
import com.intellij.ws.http.request.run.HttpRequestPlaceholderUtil
import com.intellij.ws.http.request.run.RunHttpRequestProfileState
import com.intellij.ws.http.request.run.config.HttpRequestRunConfiguration
import com.intellij.ws.http.request.run.config.HttpRequestRunConfigurationType
import com.intellij.ws.http.request.run.config.HttpRequestRunType
import com.intellij.ws.rest.client.RestClientBundle
import com.intellij.ws.rest.client.RestClientBundle.message

import java.awt.BorderLayout

import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel

class EmbeddedHttpClientEditor(private val project: Project,
                               val container: EditorHolder? = null)
  : BorderLayoutPanel(), Disposable {
  /**
   * Declared before psiFile because Kotlin runs property initializers in order, and psiFile,
   * document and editor each depend on the one before.
   */
  private val tempFile =
    LightVirtualFile("tab.file", HttpRequestFileType.INSTANCE, "")

  /**
   * A false isRequestValid disables submitting. A non-null holder's openFile replaces the default
   * opening of the scratch copy.
   */
  interface EditorHolder {
    fun isRequestValid(request: HttpRequest): Boolean
    fun openFile(virtualFile: VirtualFile)
  }

  /**
   * Throws IllegalArgumentException if no PSI file is found or it is not an HttpRequestPsiFile.
   */
  val psiFile: HttpRequestPsiFile = requireNotNull(PsiManager.getInstance(project).findFile(tempFile) as? HttpRequestPsiFile)

  val document = requireNotNull(PsiDocumentManager.getInstance(project).getDocument(psiFile))

  val editor: Editor = EditorFactory.getInstance().createEditor(document, project, HttpRequestFileType.INSTANCE, false)

  /**
   * Holds the console from the last submit, so the next submit can dispose it before showing a new
   * one.
   */
  private var currentConsole: Disposable? = null

  private val runResultPanel = JBPanelWithEmptyText(BorderLayout()).withEmptyText(RestClientBundle.message(
    "http.request.endpoints.tab.run.empty.panel.label"))
  /**
   * Assigned in initComponent; reading it earlier throws UninitializedPropertyAccessException.
   */
  internal lateinit var submitButton: JButton

  init {
    editor.settings.also {
      it.isLineNumbersShown = false
      it.isFoldingOutlineShown = false
      it.isShowIntentionBulb = false
      it.isRightMarginShown = false
    }
    (editor.gutter as EditorGutterComponentEx).also {
      it.setPaintBackground(false)
    }

    // These keys let the companion functions recognise elements and editors that belong to this
    // panel.
    psiFile.putUserData(EMBEDDED_HTTP_CLIENT_KEY, this)
    editor.putUserData(EMBEDDED_HTTP_CLIENT_KEY, this)

    // The connection lives as long as this panel. initComponent runs first so submitButton is
    // assigned before either listener can reach it.
    project.messageBus.connect(this).also {
      initComponent(it)
      initListeners(it)
    }
  }

  internal fun getRequests(): List<HttpRequestBlock> =
    HttpRequestPsiUtils.getRequestBlocks(psiFile).toList()

  /**
   * The button is disabled if the editor has an active template, or if any request either fails
   * the holder's check or contains a placeholder. For example, with two requests where the second
   * holds a placeholder, any() is true and the button is disabled. With no holder, only templates
   * and placeholders count. Daemon analysis is then restarted on psiFile.
   */
  internal fun checkRequestsValid() {
    val requests = getRequests()
    val callable = { request: HttpRequest ->
      (container != null && !container.isRequestValid(request)) || HttpRequestPlaceholderUtil.containsPlaceholder(request)
    }
    submitButton.isEnabled = !(editor.hasTemplates || requests.any {
      callable(it.request)
    })

    DaemonCodeAnalyzer.getInstance(project).restart(psiFile)
  }

  private fun initListeners(connection: MessageBusConnection) {
    document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        val requests = getRequests()
        // The label switches between singular and plural wording based on the request count after
        // every edit, and the requests' validity is checked again.
        submitButton.text = if (requests.size == 1) message("http.request.endpoints.tab.submit.request.action.text")
        else message("http.request.endpoints.tab.submit.requests.action.text")
        checkRequestsValid()
      }
    })
    // Only templates started in this panel's own editor trigger a re-check.
    connection.subscribe(TemplateManager.TEMPLATE_STARTED_TOPIC, object : TemplateManagerListener {
      override fun templateStarted(state: TemplateState) {
        if (state.editor == editor) {
          checkRequestsValid()
        }
      }
    })
  }

  private fun initComponent(connection: MessageBusConnection) {
    val submitPanel = BorderLayoutPanel().also {
      it.addToCenter(editor.component)

      submitButton = JButton(message("http.request.endpoints.tab.submit.request.action.text")).also { button ->
        button.addActionListener(EmbeddedHttpClientEditorInitComponentClosure(this))
      }

      it.addToBottom(JPanel(HorizontalLayout(0)).also { panel ->
        panel.add(submitButton, "LEFT")

        JButton(LangBundle.message("button.open.in.editor")).also { button ->
          button.addActionListener(EmbeddedHttpClientEditorInitComponentClosure2(this))
          panel.add(button, "LEFT")

          // Applied once now and again on every colour scheme change, through a subscription on
          // the panel-scoped connection.
          val applyInvisibleBackground = EmbeddedHttpClientEditorInitComponentClosure3(this, button, it, panel)
          applyInvisibleBackground()
          connection.subscribe(EditorColorsManager.TOPIC, EmbeddedHttpClientEditorInitComponentClosure4(applyInvisibleBackground))
        }

        panel.border = JBUI.Borders.empty()
      })
    }

    (editor as EditorEx).also {
      it.scrollPane.border = JBUI.Borders.empty()
      it.component.border = JBUI.Borders.empty()
    }

    // A vertical splitter puts the editor and its buttons on top and the run results underneath.
    addToCenter(JBSplitter(true).also {
      it.setFirstComponent(submitPanel)
      it.setSecondComponent(runResultPanel)
    })

    runResultPanel.background = UIUtil.getListBackground()
  }

  /**
   * A null index runs every request, and a number runs only the request at that index. The old
   * output is cleared and the previous console disposed before the new run is attempted, so a run
   * that yields no result or console leaves the panel showing its empty text.
   */
  internal fun submitRequest(index: Int? = null) {
    runResultPanel.removeAll()
    currentConsole?.let { Disposer.dispose(it) }

    val execResult = getExecutionResult(index) ?: return
    val console = execResult.executionConsole ?: return

    // Registering under this panel ties the console's disposal to the panel if no later submit
    // replaces it.
    Disposer.register(this, console)
    currentConsole = console

    (getComponent(console) ?: console.component).also {
      // Prefers the tab content pulled out of the console's built UI, and falls back to the
      // console's own component.
      runResultPanel.add(withBorder(it), BorderLayout.CENTER)
    }

    // startNotify is called only when it has not already happened, so start notification is not
    // repeated.
    execResult.processHandler.also {
      if (!it.isStartNotified) {
        it.startNotify()
      }
    }
  }

  /**
   * Returns null when the file has no request blocks or the run type has no factory. Since zero
   * requests already returned, request information is shown only for two or more requests. The
   * cast throws ClassCastException if the state is of another type.
   */
  private fun getExecutionResult(index: Int? = null): ExecutionResult? {
    val requestCount = HttpRequestPsiUtils.getRequestBlocks(psiFile).count()
    if (requestCount == 0) return null

    val factory = HttpRequestRunConfigurationType.getInstance().configurationFactories.firstOrNull() ?: return null

    val runConfiguration = HttpRequestRunConfiguration(project, factory, "Embedded http client")
    runConfiguration.settings.also {
      it.fileText = psiFile.text
      it.isShowInformationAboutRequest = getRequests().size != 1
      if (index != null) {
        it.runType = HttpRequestRunType.SINGLE_REQUEST
        it.index = index
      }
    }

    val runState = runConfiguration.getState(DefaultRunExecutor.getRunExecutorInstance()) as RunHttpRequestProfileState

    return runState.execute()
  }

  /**
   * Walks the built layout: the first child of the context component, then if it is a JPanel its
   * second child, then if that is a JBRunnerTabs the first tab's component. Any mismatch or
   * missing child yields null, and submitRequest then falls back to the plain console component.
   * The layout UI uses this panel as its parent disposable.
   */
  private fun getComponent(console: ExecutionConsole): JComponent? {
    if (console !is ExecutionConsoleEx) return null

    val context = RunnerLayoutUi.Factory.getInstance(project).create("Embedded http client",
                                                                     "Http Client",
                                                                     "Http client",
                                                                     this)

    console.buildUi(context)

    return context.component.components.getOrNull(0)
      ?.let { (it as? JPanel)?.components?.getOrNull(1) }
      ?.let { (it as? JBRunnerTabs)?.tabs?.firstOrNull()?.component }
  }

  /**
   * Adds only a 1-pixel top line in the tool window border colour, and returns the same mutated
   * component.
   */
  private fun withBorder(component: JComponent): JComponent {
    component.border = JBUI.Borders.customLine(JBUI.CurrentTheme.ToolWindow.borderColor(), 1, 0, 0, 0)

    return component
  }

  /**
   * The scratch file is created inside a write command named after the button, from the sanitized
   * project name plus "-endpoints.http", and holds the current text. A null file opens nothing.
   */
  internal fun openFileInEditor() {
    val file = WriteCommandAction.writeCommandAction(project).withName(LangBundle.message("button.open.in.editor"))
      .compute<VirtualFile?, Throwable> {
        ScratchRootType.getInstance().createScratchFile(
          project, FileUtil.sanitizeFileName(project.name) + "-endpoints.http", HttpRequestLanguage.INSTANCE, psiFile.text)
      }
    if (file != null) {
      if (container != null) {
        container.openFile(file)
      }
      else {
        OpenFileAction.openFile(file, project)
      }
    }
  }

  /**
   * Only the editor needs explicit release here. The connection and consoles registered under this
   * panel are disposed by Disposer.
   */
  override fun dispose() {
    EditorFactory.getInstance().releaseEditor(editor)
  }

  companion object {
    private val EMBEDDED_HTTP_CLIENT_KEY = Key.create<EmbeddedHttpClientEditor>("http.request.embedded.editor")

    /**
     * True only for elements whose containing file was tagged in init, that is, one of these
     * panels' light files.
     */
    @JvmStatic
    fun isInEmbeddedHttpClientEditor(psiElement: PsiElement) = psiElement.containingFile.getUserData(EMBEDDED_HTTP_CLIENT_KEY) != null

    @JvmStatic
    fun getEmbeddedHttpClientEditor(editor: Editor) = editor.getUserData(EMBEDDED_HTTP_CLIENT_KEY)

    @JvmStatic
    fun getEmbeddedHttpClientEditor(psiElement: PsiElement) = psiElement.containingFile.getUserData(EMBEDDED_HTTP_CLIENT_KEY)
  }
}
