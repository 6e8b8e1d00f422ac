/*
 * Connects one IDE code-completion run to a remote client's completion session model. run()
 * registers the session handlers: readiness triggers calculateCompletionVariants, "complete" goes
 * to insertSelectedLookupItem, and summary requests build documentation. Completion results are
 * collected in a pooled thread under a read action and fed to the arranger. The sorted list is
 * then turned into protocol items on the UI thread, and each item is recorded in lookupElementMap.
 * Insertion and documentation can only resolve items that have already been sent this way, so
 * run() must be called before the client uses the session.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeInsight.completion.CompletionLookupArranger
import com.intellij.codeInsight.completion.CompletionService
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.codeInsight.completion.CompletionUtil
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.jetbrains.ide.model.CompleteData
import com.jetbrains.ide.model.CompletionItem
import com.jetbrains.ide.model.CompletionItemType
import com.jetbrains.ide.model.CompletionList
import com.jetbrains.ide.model.CompletionMode
import com.jetbrains.ide.model.CompletionTuple
import com.jetbrains.ide.model.LookupSummaryInfo
import com.jetbrains.ide.model.ModelRichText
import com.jetbrains.ide.model.SessionState
import com.jetbrains.ide.model.SummaryInfoItem
import com.jetbrains.rdserver.richText
import com.jetbrains.rdserver.toDisposable
import com.jetbrains.rdserver.toProtocolModel
import com.jetbrains.rider.framework.impl.RdTask
import com.jetbrains.rider.util.lifetime.Lifetime

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class CompletionSession(
        private val project: Project,
        private val editor: Editor,
        private val completionTuple: CompletionTuple,
        private val sessionLifetime: Lifetime) {
  /**
   * incrementAndGet hands out ids starting at 1 and never resets, so every item sent during this
   * session gets a distinct id.
   */
  private val idCounter = AtomicInteger()
  private val completionService: CompletionServiceImpl = CompletionService.getCompletionService() as CompletionServiceImpl
  /**
   * The client's mode picks the IDE completion type; Import becomes CLASS_NAME.
   */
  private val completionType: CompletionType = when (completionTuple.parameters.mode) {
    CompletionMode.Basic -> CompletionType.BASIC
    CompletionMode.Smart -> CompletionType.SMART
    CompletionMode.Import -> CompletionType.CLASS_NAME
  }
  /**
   * The invocation count is 0 for auto-popup and 1 for explicit invocation. The parameters'
   * disposable ends with sessionLifetime.
   */
  private val completionParameters = completionService.createCompletionParameters(
          project, editor, editor.caretModel.primaryCaret,
          if (completionTuple.parameters.isAutoCompletion) 0 else 1, completionType,
          sessionLifetime.toDisposable())
  private val arranger: CompletionLookupArranger = completionService.createLookupArranger(completionParameters)
  /**
   * The map is written on the UI thread inside toCompletionList and read from pooled threads by
   * the summary handler, hence the concurrent map. Entries are never removed, so items from
   * earlier lists stay resolvable.
   */
  private val lookupElementMap: MutableMap<CompletionItem, LookupElement> = ConcurrentHashMap()
  private var lookupElementList: List<LookupElement> = mutableListOf()

  fun run() {
    LOG.info("Completion triggered at offset ${completionTuple.parameters.offset}")

    // Each time readiness turns true, a new completion run starts; false values are ignored.
    completionTuple.session.readyToReceiveItems.advise(sessionLifetime) {
      if (it) {
        calculateCompletionVariants()
      }
    }

    completionTuple.session.complete.set { _, completeData ->
      insertSelectedLookupItem(completeData)
    }

    completionTuple.session.getSummaryInfoById.set { _, id ->
      val result = RdTask<LookupSummaryInfo?>()
      ApplicationManager.getApplication().executeOnPooledThread {
        val summaryInfo = runReadAction<LookupSummaryInfo?> {
          // Item ids come from idCounter, which starts at 1 and keeps counting across refreshes, so
          // the element is looked up by the id of the item that was sent.
          val item = lookupElementMap.entries.firstOrNull { it.key.id == id }?.value
                  ?: return@runReadAction null
          val file = PsiManager.getInstance(project).findFile((editor as EditorEx).virtualFile)
                  ?: return@runReadAction null
          val documentationProvider = DocumentationManager.getProviderFromElement(file)
          // The provider's element for the lookup object is preferred, with CompletionUtil's
          // target element as the fallback.
          val element = (documentationProvider.getDocumentationElementForLookupItem(
                  PsiManager.getInstance(project), item.`object`, null)
                  ?: CompletionUtil.getTargetElement(item))
                  ?: return@runReadAction null
          val doc = DocumentationManager.getInstance(project).generateDocumentation(element, null)
          // The generated documentation is wrapped as a single summary entry.
          LookupSummaryInfo(listOf(SummaryInfoItem(doc, null)), false)
        }
        result.set(summaryInfo)
      }
      result
    }
  }

  private fun calculateCompletionVariants() {
    // Committing first makes the PSI match the current document text before completion reads it.
    PsiDocumentManager.getInstance(project).commitDocument(editor.document)
    val instance = PsiManager.getInstance(project)
    // A file outside the project is only logged; completion still runs.
    if (!instance.isInProject(completionParameters.originalFile)) {
      val projectRoots = ProjectRootManager.getInstance(project).contentRoots
      val virtualFile = completionParameters.originalFile.virtualFile
      LOG.info("Invoking completion on non-project file: path ${virtualFile.path}, roots ${projectRoots.contentToString()}")
    }

    // Yep this all happens in a background thread with RA.
    ApplicationManager.getApplication().executeOnPooledThread {
      runReadAction {
        completionService.performCompletion(completionParameters) {
          // Throwing cancellation from the result consumer stops performCompletion once the
          // session has ended.
          if (sessionLifetime.isTerminated) {
            throw ProcessCanceledException()
          }

          LOG.info("Backend generated completion item: ${it.lookupElement.lookupString}")
          // The arranger gathers every result; sorting waits until performCompletion returns.
          arranger.addElement(it)
        }
        ApplicationManager.getApplication().invokeLater {
          // Rebuilt on the UI thread even when the session has ended.
          lookupElementList = arranger.arrangeItems().first
          if (!sessionLifetime.isTerminated) {
            // Items are converted, which assigns ids and fills lookupElementMap, only while the
            // session is alive. The state change is fired after the items.
            completionTuple.session.completionItems.fire(lookupElementList.toCompletionList())
            completionTuple.session.sessionState.fire(SessionState.FullItemsPrepared)
          }
        }
      }
    }
  }

  private fun insertSelectedLookupItem(completeData: CompleteData?): RdTask<Boolean> {
    // Missing data or an item never sent (not in the map) yields false without touching the
    // document.
    if (completeData == null) return RdTask.fromResult(false)
    val lookupElement = lookupElementMap[completeData.item]
    if (lookupElement == null) {
      LOG.info("Can't find lookup element for completion item ${completeData.item}")
      return RdTask.fromResult(false)
    }

    // This captures text typed after completion started. For example, with a completion offset of
    // 10 and the caret at 13, the three characters in [10,13) become the additional prefix. A
    // caret at or before the offset gives an empty string.
    val additionalPrefix = if (editor.caretModel.offset > completionParameters.offset)
      editor.document.text.substring(completionParameters.offset, editor.caretModel.offset)
    else ""
    // The insertion runs inside a write command, so it is applied under the write lock as one
    // undoable command.
    WriteCommandAction.runWriteCommandAction(project) {
      completionService.handleCompletionItemSelected(completionParameters, lookupElement, arranger.itemMatcher(lookupElement), additionalPrefix, completeData.typedChar)
    }
    // The result is true once the item has been inserted.
    return RdTask.fromResult(true)
  }

  private fun List<LookupElement>.toCompletionList(): CompletionList {
    val completionItems = mutableListOf<CompletionItem>()
    // Priority falls with arranged position: in a list of 3, the first item gets 3 and the last
    // gets 1.
    this.forEachIndexed { index, item ->
      val presentation = LookupElementPresentation()
      item.renderElement(presentation)
      val item1 = CompletionItem(
              shortText = presentation.itemText ?: item.lookupString,
              displayName = presentation.toRichText(),
              typeName = presentation.typeText,
              icon = presentation.icon?.toProtocolModel(),
              id = idCounter.incrementAndGet(),
              priority = (this.size - index).toLong(),
              itemType = CompletionItemType.Default,
              scoringHint = null,
              prefix = (arranger.itemMatcher(item) as? CamelHumpMatcher)?.toString()
      )
      // Registering the item lets the complete and summary handlers map it back to its lookup
      // element.
      lookupElementMap[item1] = item
      completionItems.add(item1)
    }
    return CompletionList(completionItems)
  }

  private fun LookupElementPresentation.toRichText(): ModelRichText {
    return richText(PresentationRichTextFunction(this))
  }

  companion object {
    val LOG = Logger.getInstance(CompletionHost::class.java)
  }
}
