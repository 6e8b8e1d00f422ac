/*
 * An endpoints side panel that shows an embedded HTTP client editor filled with requests generated
 * from the selected URL targets, and marks hosts, methods and variables in that text as
 * highlighted segments the user can substitute. update turns the data context into generation
 * requests, clears old highlighters, shows the editor (created once, lazily) and posts
 * addRequests; InTabGenerationStrategy then inserts hosts and registers highlighters, each tagged
 * with a SubstituteVariableAction under ACTION_KEY. Listeners installed by initHttpClient show
 * hints, queue events for mouse-driven caret moves and prune invalid highlighters. Substitution
 * consumes a highlighter by removing it from the model and the editor before running its action,
 * then rechecks request validity.
 */
package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.codeInsight.highlighting.HighlightManager
import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.ide.IdeEventQueue
import com.intellij.microservices.endpoints.EndpointsSidePanel
import com.intellij.microservices.endpoints.EndpointsSidePanelProvider
import com.intellij.microservices.utils.ENDPOINTS_HTTP_CLIENT_ACTIVATED_EVENT
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.AppUIExecutor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.suggested.endOffset
import com.intellij.refactoring.suggested.startOffset
import com.intellij.ui.LightweightHint
import com.intellij.ui.components.JBPanelWithEmptyText
import com.intellij.ws.actions.generation.HttpRequestGenerationStrategy
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.MethodSubstitutionStrategy
import com.intellij.ws.actions.microservices.getGenerationRequestsFromUrlTargetInfos
import com.intellij.ws.http.request.microservices.endpoints.SubstituteVariableAction.AuthorityAction
import com.intellij.ws.http.request.microservices.endpoints.SubstituteVariableAction.MethodAction
import com.intellij.ws.http.request.microservices.endpoints.SubstituteVariableAction.VariableAction
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestBlock
import com.intellij.ws.http.request.psi.HttpRequestTarget
import com.intellij.ws.rest.client.RestClientBundle

import java.awt.BorderLayout
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.ArrayDeque
import java.util.Queue

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HttpClientTab(internal val project: Project) : EndpointsSidePanel, Disposable, EmbeddedHttpClientEditor.EditorHolder {
  companion object {
    /**
     * User-data key on each RangeHighlighter that holds the substitution for its segment; the
     * caret and Enter handlers ignore highlighters that lack it.
     */
    internal val ACTION_KEY = Key.create<SubstituteVariableAction>("http.client.tab.host.context")
  }

  override val title: String
    get() = RestClientBundle.message("group.HTTPClientGroup.text")
  override val component = JBPanelWithEmptyText(BorderLayout()).withEmptyText(RestClientBundle.message("http.request.endpoints.tab.empty.panel.label"))
  /**
   * HighlightManager.addOccurrenceHighlight appends new highlighters into this model, so
   * lastAddedElement read right after an add is the highlighter that call just created.
   */
  internal val rangeHighlighters = RangeHighlightersModel()
  /**
   * Created only by initHttpClient on the first showEditor, which is why removeHighlighters and
   * update test isInitialized before using it.
   */
  private lateinit var myHttpClientEditor: EmbeddedHttpClientEditor
  /**
   * FIFO of highlighter/action pairs, filled by scheduleVariableSubstitute when the caret is moved
   * by a mouse event.
   */
  internal val events: Queue<RangeHighlighterEvent> = ArrayDeque()
  /**
   * Becomes true at the end of processAllRequests; until then the document listener skips
   * checkRequestsValid while hosts are being inserted.
   */
  private var isHighlightersInitialized = false

  override fun isAvailable(dataContext: DataContext): Boolean {
    return dataContext.selectedHttpUrlTargetInfo.any()
  }

  override fun update(dataContext: DataContext, isActive: Boolean) {
    // An inactive tab ignores the update and keeps its current editor text and highlighters.
    if (!isActive) return
    val urlTargets = dataContext.selectedHttpUrlTargetInfo.toList()
    val (generationRequests, _) = getGenerationRequestsFromUrlTargetInfos(project, urlTargets)
    // Old highlighters are dropped before the empty check, so no stale segments survive even when
    // the new selection yields no requests.
    removeHighlighters()
    if (generationRequests.isEmpty()) {
      // Removing the editor leaves the panel with no children, so it shows its empty text; on a
      // later update isShowing is false and the editor is added back.
      component.removeAll()
      return
    }
    // The activation event is logged only when the editor becomes visible: on first creation, or
    // when it was removed by an earlier empty update.
    if (this::myHttpClientEditor.isInitialized) {
      if (!(myHttpClientEditor.editor.component.isShowing)) {
        ENDPOINTS_HTTP_CLIENT_ACTIVATED_EVENT.log(project)
        showEditor()
      }
    }
    else {
      ENDPOINTS_HTTP_CLIENT_ACTIVATED_EVENT.log(project)
      showEditor()
    }
    // addRequests posts its work with invokeLater, so revalidate and repaint below run before the
    // generated text arrives.
    addRequests(generationRequests)
    component.revalidate()
    component.repaint()
  }

  private fun showEditor() {
    if (!this::myHttpClientEditor.isInitialized) {
      initHttpClient()
    }
    component.add(myHttpClientEditor, BorderLayout.CENTER)
  }

  /**
   * Waits for focus to settle, then builds the action while the highlighter is still intact, drops
   * it from the model and editor, and runs it; checkRequestsValid afterwards no longer counts that
   * segment. Returns the action's own result.
   */
  internal suspend fun runSubstitution(rangeHighlighter: RangeHighlighter, substituteVariableAction: SubstituteVariableAction): Boolean {
    // The coroutine suspends here until the focus manager runs the closure that holds the
    // continuation.
    suspendCoroutine<Unit> { continuation -> // editor should have focus
      FocusManagerImpl.getInstance().doWhenFocusSettlesDown(HttpClientTabRunSubstitutionClosure2x1(continuation))
    }
    val action = substituteVariableAction.createActionOnSegment(rangeHighlighter)
    rangeHighlighters.remove(rangeHighlighter)
    HighlightManager.getInstance(project).removeSegmentHighlighter(myHttpClientEditor.editor, rangeHighlighter)
    val result = action(myHttpClientEditor)
    myHttpClientEditor.checkRequestsValid()
    return result
  }

  /**
   * Returns true once the substitution is launched on the UI thread, not when it finishes; returns
   * false when no highlighter covers caretOffset or the one found has no action. rangeOffset is
   * read now because the highlighter is removed during substitution.
   */
  internal fun runActionForRangeHighlighterUnderCaret(caretOffset: Int): Boolean {
    val rangeHighlighter = rangeHighlighters.findRangeHighlighter(caretOffset) ?: return false
    val substituteAction = rangeHighlighter.getUserData(ACTION_KEY) ?: return false
    val rangeOffset = rangeHighlighter.startOffset
    CoroutineScope(AppUIExecutor.onUiThread().coroutineDispatchingContext()).launch(
      block = HttpClientTabRunActionForRangeHighlighterUnderCaretInlinedRunUICoroutineClosure(this, rangeHighlighter, substituteAction,
                                                                                             rangeOffset))
    return true
  }

  internal fun navigateToNextHighlighter(rangeOffset: Int) {
    // Wraps around: when no highlighter follows rangeOffset the caret goes to the first one; with
    // an empty model nothing moves.
    val rangeHighlighter = rangeHighlighters.getNextRangeHighlighter(rangeOffset) ?: rangeHighlighters.firstOrNull()
    if (rangeHighlighter != null) {
      myHttpClientEditor.editor.caretModel.moveToOffset(rangeHighlighter.startOffset)
    }
  }

  /**
   * Posts the hint to the EDT and shows it above the given position; it hides on any key, text
   * change or scroll. The local component shadows the panel's field.
   */
  private fun showHintAtOffset(@NlsContexts.HintText message: String, position: VisualPosition) {
    ApplicationManager.getApplication().invokeLater(
      {
        val component = HintUtil.createInformationLabel(message)
        val hint = LightweightHint(component)
        val pos = HintManagerImpl.getHintPosition(hint, myHttpClientEditor.editor, position, HintManager.ABOVE)
        (HintManager.getInstance() as HintManagerImpl)
          .showEditorHint(hint, myHttpClientEditor.editor, pos, HintManager.HIDE_BY_ANY_KEY or
                                                                HintManager.HIDE_BY_TEXT_CHANGE or
                                                                HintManager.HIDE_BY_SCROLLING,
                          0, false, HintManager.ABOVE)

      }, ModalityState.defaultModalityState())
  }

  private fun scheduleVariableSubstitute(event: CaretEvent) {
    val offset = myHttpClientEditor.editor.logicalPositionToOffset(event.newPosition)
    // With a selection present no event is queued, so selecting across a highlighted segment does
    // not trigger substitution.
    if (myHttpClientEditor.editor.selectionModel.hasSelection()) return
    rangeHighlighters.findRangeHighlighter(offset)?.let { rangeHighlighter ->
      rangeHighlighter.getUserData(ACTION_KEY)?.let { events.offer(RangeHighlighterEvent(rangeHighlighter, it)) }
    }
  }

  internal fun hasRangeHighlighterInOffset(offset: Int) = rangeHighlighters.hasRangeHighlighterInOffset(offset)

  private fun addRequests(generationRequests: List<HttpRequestUrlsGenerationRequest>) {
    // NON_MODAL delays the posted work until no modal dialog is open.
    ApplicationManager.getApplication().invokeLater(HttpClientTabAddRequestsInlinedInvokeLaterClosure(this, generationRequests), ModalityState.NON_MODAL)
  }

  private fun initHttpClient() {
    myHttpClientEditor = EmbeddedHttpClientEditor(project, this)
    // Tells caret moves apart by the AWT event behind them: mouse-driven moves queue a
    // substitution event, while keyboard moves that land on a highlighter show the Enter hint.
    myHttpClientEditor.editor.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) {
        val currentEvent = IdeEventQueue.getInstance().trueCurrentEvent
        if (currentEvent is MouseEvent) {
          scheduleVariableSubstitute(event)
        }
        val editor = myHttpClientEditor.editor
        if (currentEvent is KeyEvent && hasRangeHighlighterInOffset(editor.logicalPositionToOffset(event.newPosition))) {
          val message = RestClientBundle.message("http.request.endpoints.tab.enter.hint")
          val position = editor.logicalToVisualPosition(event.newPosition)
          showHintAtOffset(message, position)
        }

      }
    })
    myHttpClientEditor.editor.addEditorMouseListener(HttpClientTabInitHttpClientClosure2(this))
    myHttpClientEditor.editor.addEditorMouseMotionListener(object : EditorMouseMotionListener {
      override fun mouseMoved(event: EditorMouseEvent) {
        // No click hint while a live template is running in this editor or text is selected.
        if (TemplateManager.getInstance(project).getActiveTemplate(myHttpClientEditor.editor) != null) return
        if (myHttpClientEditor.editor.selectionModel.hasSelection()) return
        if (rangeHighlighters.any { it.contains(event.offset) }) {
          val message = RestClientBundle.message("http.request.endpoints.tab.click.hint")
          showHintAtOffset(message, event.visualPosition)
        }
      }
    })
    myHttpClientEditor.document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        // Invalid highlighters are pruned on every edit. This listener checks validity only after
        // processAllRequests has set isHighlightersInitialized; what the editor's own check marks
        // while highlighters are still being added is settled by the check in processAllRequests.
        rangeHighlighters.removeInvalid()
        if (isHighlightersInitialized) {
          myHttpClientEditor.checkRequestsValid()
        }

      }
    })
    // When the editor gains focus with the caret already on a highlighted segment, the Enter hint
    // is shown.
    myHttpClientEditor.editor.contentComponent.addFocusListener(object : FocusAdapter() {
      override fun focusGained(e: FocusEvent) {
        val offset = myHttpClientEditor.editor.caretModel.offset
        if (!rangeHighlighters.hasRangeHighlighterInOffset(offset)) return
        val message = RestClientBundle.message("http.request.endpoints.tab.enter.hint")
        val position = myHttpClientEditor.editor.offsetToVisualPosition(offset)
        showHintAtOffset(message, position)
      }

    }
    )
    // Registering the editor as a child ties its disposal to this tab, which is all dispose relies
    // on.
    Disposer.register(this, myHttpClientEditor)
  }

  override fun dispose() {

  }

  /**
   * A request counts as valid only inside an HttpRequestBlock whose text range holds no remaining
   * highlighter, so any pending substitution in the block marks it invalid.
   */
  override fun isRequestValid(request: HttpRequest): Boolean {
    val httpRequestBlock = PsiTreeUtil.getParentOfType(request, HttpRequestBlock::class.java, true) ?: return false
    return !rangeHighlighters.hasRangeHighlightersInSegment(httpRequestBlock.textRange)
  }

  override fun openFile(virtualFile: VirtualFile) {
    CoroutineScope(AppUIExecutor.onUiThread().coroutineDispatchingContext()).launch(
      block = HttpClientTabOpenFileInlinedRunUICoroutineClosure(this, virtualFile))
  }

  private fun removeHighlighters() {
    if (!this::myHttpClientEditor.isInitialized) return
    HighlightManager.getInstance(project).apply {
      // Each highlighter is removed from the editor before the model is emptied, so none stays
      // painted after clear.
      rangeHighlighters.forEach { removeSegmentHighlighter(myHttpClientEditor.editor, it) }
    }
    rangeHighlighters.clear()
  }

  class Provider : EndpointsSidePanelProvider {
    override fun create(project: Project): EndpointsSidePanel {
      return HttpClientTab(project)
    }
  }

  /**
   * Points request generation at the embedded editor and its file, and always uses
   * GenerateFirstMethodStrategy for the method.
   */
  internal inner class InTabGenerationStrategy : HttpRequestGenerationStrategy {
    internal val editor: Editor
      get() = myHttpClientEditor.editor

    override suspend fun getFileAndEditor(project: Project): Pair<VirtualFile, Editor> {
      return myHttpClientEditor.psiFile.virtualFile to myHttpClientEditor.editor
    }

    override fun generationRequestMethodSubstitutionStrategy(generationRequest: HttpRequestUrlsGenerationRequest): MethodSubstitutionStrategy {
      return GenerateFirstMethodStrategy
    }

    override suspend fun processAfterGenerationRequestCompleted(generationRequest: HttpRequestUrlsGenerationRequest,
                                                                requestTargets: Map<HttpRequestTarget, HttpRequestUrlPathInfo>,
                                                                currentEditor: Editor) {
      val onlyOneAuthorityWithScheme = generationRequest.context.onlyOneAuthorityWithScheme
      // notEmpty is relied on to supply at least one authority, since first() throws on an empty
      // list.
      val host = HttpRequestUrlContextInfo.notEmpty(generationRequest.context).authoritiesWithScheme.first()
      // The host goes at the start of each request target, shifted by host.length times the index
      // because each earlier insertion pushes later text right. Example: targets at 0 and 30 with
      // an 8-character host give 0 and 38.
      val placesToInsert = requestTargets.toList().mapIndexed { index, (request, urlInfo) ->
        request.startOffset + host.length * index to urlInfo
      }

      WriteCommandAction.writeCommandAction(project).run(
        HttpClientTabInTabGenerationStrategyProcessAfterGenerationRequestCompletedClosure2<RuntimeException>(this, placesToInsert, host))
      // With a single authority with scheme the host needs no choosing, so no highlighters are
      // added.
      if (onlyOneAuthorityWithScheme) return
      val highlightManager = HighlightManager.getInstance(project)
      for ((placeToInsert, urlInfo) in placesToInsert) {
        // The inserted host span gets a highlighter, which is then tagged with an AuthorityAction
        // for the enclosing request target.
        highlightManager.addOccurrenceHighlight(myHttpClientEditor.editor, placeToInsert, placeToInsert + host.length,
                                                EditorColors.LIVE_TEMPLATE_ATTRIBUTES, 0, rangeHighlighters)
        val element = myHttpClientEditor.psiFile.findElementAt(placeToInsert) ?: continue
        val request = PsiTreeUtil.getParentOfType(element, HttpRequest::class.java, true) ?: continue
        val requestTarget = request.requestTarget ?: continue
        rangeHighlighters.lastAddedElement.putUserData(ACTION_KEY, AuthorityAction(requestTarget, generationRequest.context))

        val method = request.method ?: continue
        // The method is highlighted only when the URL offers more than one method; with one it is
        // already correct.
        if (urlInfo.methods.size <= 1) continue
        highlightManager.addOccurrenceHighlight(myHttpClientEditor.editor, method.startOffset, method.endOffset,
                                                EditorColors.LIVE_TEMPLATE_ATTRIBUTES, 0, rangeHighlighters)
        rangeHighlighters.lastAddedElement.putUserData(ACTION_KEY, MethodAction(requestTarget, urlInfo.methods))
      }
    }

    override suspend fun processAllRequests(requests: List<HttpRequest>, currentEditor: Editor) {
      val highlightManager = HighlightManager.getInstance(project)
      // Every variable range found in the file gets a highlighter tagged with the shared
      // VariableAction object.
      for (range in findAllVariablesRanges(myHttpClientEditor.psiFile)) {
        highlightManager.addOccurrenceHighlight(myHttpClientEditor.editor, range.startOffset, range.endOffset,
                                                EditorColors.LIVE_TEMPLATE_ATTRIBUTES, 0, rangeHighlighters)
        rangeHighlighters.lastAddedElement.putUserData(ACTION_KEY, VariableAction)
      }
      // Validity is checked once here before the flag turns on checks after each later edit.
      myHttpClientEditor.checkRequestsValid()
      isHighlightersInitialized = true
      // The caret starts on the first highlighter, if there is one, so Enter and navigation begin
      // there.
      rangeHighlighters.firstOrNull()?.let { myHttpClientEditor.editor.caretModel.moveToOffset(it.startOffset) }
    }

  }
}
