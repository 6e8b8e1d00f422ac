package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.openapi.application.AppUIExecutor
import com.intellij.openapi.application.impl.coroutineDispatchingContext
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ws.actions.generation.DefaultHttpRequestGenerationStrategy
import com.intellij.ws.actions.generation.HttpRequestUrlPathInfo
import com.intellij.ws.actions.generation.HttpRequestUrlsGenerationRequest
import com.intellij.ws.actions.generation.generate
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Focus has settled: the substitution goes on. */
internal class HttpClientTabRunSubstitutionClosure2x1(private val continuation: Continuation<Unit>) : Runnable {
  override fun run() = continuation.resume(Unit)
}

/** Runs the substitution of the highlighter under the caret; once it is done, the caret goes to the next one. */
internal class HttpClientTabRunActionForRangeHighlighterUnderCaretInlinedRunUICoroutineClosure(
  private val tab: HttpClientTab,
  private val rangeHighlighter: RangeHighlighter,
  private val substituteAction: SubstituteVariableAction,
  private val rangeOffset: Int
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (tab.runSubstitution(rangeHighlighter, substituteAction)) {
      tab.navigateToNextHighlighter(rangeOffset)
    }
  }
}

/** Writes the generation requests into the tab's editor. */
internal class HttpClientTabAddRequestsInlinedInvokeLaterClosure(
  private val tab: HttpClientTab,
  private val generationRequests: List<HttpRequestUrlsGenerationRequest>
) : Runnable {
  override fun run() {
    CoroutineScope(AppUIExecutor.onUiThread().coroutineDispatchingContext()).launch {
      tab.InTabGenerationStrategy().generate(tab.project, generationRequests)
    }
  }
}

/** A mouse click that placed the caret on a highlighter runs its substitution when the mouse is released. */
internal class HttpClientTabInitHttpClientClosure2(private val tab: HttpClientTab) : EditorMouseListener {
  override fun mouseReleased(event: EditorMouseEvent) {
    val highlighterEvent = tab.events.poll() ?: return
    CoroutineScope(AppUIExecutor.onUiThread().coroutineDispatchingContext()).launch {
      tab.runSubstitution(highlighterEvent.rangeHighlighter, highlighterEvent.action)
    }
  }
}

/** Opens the file in an editor, made writable. */
internal class HttpClientTabOpenFileInlinedRunUICoroutineClosure(
  private val tab: HttpClientTab,
  private val virtualFile: VirtualFile
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    DefaultHttpRequestGenerationStrategy.prepareEditorForFile(tab.project, virtualFile)
  }
}

/**
 * Writes the host in front of each generated request. Each place already counts the hosts written
 * before it, so they are written in order.
 */
internal class HttpClientTabInTabGenerationStrategyProcessAfterGenerationRequestCompletedClosure2<E : Throwable>(
  private val strategy: HttpClientTab.InTabGenerationStrategy,
  private val placesToInsert: List<Pair<Int, HttpRequestUrlPathInfo>>,
  private val host: String
) : Runnable {
  override fun run() {
    val document = strategy.editor.document
    for ((offset, _) in placesToInsert) {
      document.insertString(offset, host)
    }
  }
}
