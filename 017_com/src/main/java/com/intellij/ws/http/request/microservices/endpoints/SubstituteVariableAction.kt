/*
 * Defines the kinds of substitution that can be applied to a segment of an embedded HTTP request.
 * Each kind can add a field with lookup items to a shared template through addToTemplate, or build
 * a suspending action that edits the segment interactively and returns whether it succeeded.
 * VariableAction runs its own inline template and suspends until that template ends. MethodAction
 * and AuthorityAction keep a smart pointer to the request target and hand the work to method and
 * host choosers, returning null or false once the target is gone.
 */
package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.template.TemplateBuilderImpl
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.util.Segment
import com.intellij.openapi.util.TextRange
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.ws.actions.generation.HttpHostChooser
import com.intellij.ws.actions.generation.HttpMethodChooser
import com.intellij.ws.actions.generation.HttpRequestUrlContextInfo
import com.intellij.ws.actions.generation.TemplateFinishAdapter
import com.intellij.ws.http.request.psi.HttpRequestTarget
import com.intellij.ws.rest.client.RestClientBundle
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal sealed class SubstituteVariableAction {
  protected abstract val lookupElementsForTemplate: Collection<LookupElement>?
  abstract fun createActionOnSegment(segment: Segment): suspend (EmbeddedHttpClientEditor) -> Boolean

  fun addToTemplate(httpClient: EmbeddedHttpClientEditor,
                    segment: Segment,
                    templateBuilderImpl: TemplateBuilderImpl) {
    // A null lookup list means this action adds no template field; of the subclasses here, only
    // the pointer-backed ones return null, and only when their target element no longer resolves.
    val lookupElements = lookupElementsForTemplate ?: return
    // The segment's current document text becomes the field's default value, so the field starts
    // out showing what is already there.
    val text = httpClient.document.charsSequence
      .subSequence(segment.startOffset, segment.endOffset).toString()
    val range = TextRange.create(segment)
    // The final true makes the template always stop at this field, even though it has a default
    // value.
    templateBuilderImpl.replaceRange(range, segment.toString(), ConstantNode(text).withLookupItems(lookupElements), true)
  }

  object VariableAction : SubstituteVariableAction() {
    /**
     * Returns an empty list rather than null, so VariableAction always adds a field to the
     * template, just with no lookup items.
     */
    override val lookupElementsForTemplate: Collection<LookupElement>
      get() = emptyList()

    override fun createActionOnSegment(segment: Segment): suspend (EmbeddedHttpClientEditor) -> Boolean {
      // The offsets are copied into a TextRange now, because the returned lambda runs later and
      // works on this captured range.
      val variableSegment = TextRange(segment.startOffset, segment.endOffset)
      return { httpClient ->
        val templateBuilder = TemplateBuilderImpl(httpClient.psiFile)
        templateBuilder.replaceElement(httpClient.psiFile,
                                       variableSegment, "VAR",
                                       ConstantNode(variableSegment.subSequence(httpClient.editor.document.charsSequence).toString()), true)
        // Suspends until the template finishes; resumes with true unless it was broken off
        suspendCoroutine { cont ->
          val templateFinishAdapter = TemplateFinishAdapter {
            cont.resume(!it)
          }

          // Moving the caret and starting the template run inside one named write command, so the
          // document change happens under write access as a single undoable step.
          WriteCommandAction.writeCommandAction(httpClient.editor.project)
            .withName(RestClientBundle.message("http.request.endpoints.tab.variable.substitute.command.name"))
            .run {
              httpClient.editor.caretModel.moveToOffset(0)
              val template = templateBuilder.buildInlineTemplate()
              TemplateManager.getInstance(httpClient.editor.project).startTemplate(httpClient.editor, template,
                                                                                   templateFinishAdapter.templateListener())
            }
          templateFinishAdapter.registerStateDisposer(httpClient.editor)
        }
      }
    }
  }

  class MethodAction constructor(element: HttpRequestTarget,
                                 val methods: Collection<String>) : SubstituteVariableAction() {
    /**
     * The smart pointer follows the target element across PSI edits; requestTarget reads it again
     * on each access and gets null once the element is invalidated.
     */
    private val pointer: SmartPsiElementPointer<HttpRequestTarget> = SmartPointerManager.createPointer(element)

    private val requestTarget: HttpRequestTarget?
      get() = pointer.element

    override fun createActionOnSegment(segment: Segment): suspend (EmbeddedHttpClientEditor) -> Boolean {
      return {
        // Returns true only when the chooser returns a method; if the target is gone, the result
        // is false and no chooser opens.
        requestTarget?.let { target ->
          HttpMethodChooser(listOf(target), methods).chooseMethod(it.editor) != null
        } ?: false
      }
    }

    override val lookupElementsForTemplate: Collection<LookupElement>?
      get() = requestTarget?.let {
        HttpMethodChooser(listOf(it), methods).lookupElements()
      }
  }

  class AuthorityAction constructor(element: HttpRequestTarget, val context: HttpRequestUrlContextInfo) : SubstituteVariableAction() {
    private val pointer: SmartPsiElementPointer<HttpRequestTarget> = SmartPointerManager.createPointer(element)

    private val requestTarget: HttpRequestTarget?
      get() = pointer.element

    override fun createActionOnSegment(segment: Segment): suspend (EmbeddedHttpClientEditor) -> Boolean {
      return { it ->
        requestTarget?.let { target -> HttpHostChooser(listOf(target)).chooseHost(it.editor, context) } ?: false
      }
    }

    override val lookupElementsForTemplate: Collection<LookupElement>?
      get() = requestTarget?.let {
        // The lookup items are the hosts found for the stored URL context.
        HttpHostChooser(listOf(it)).findHosts(context)
      }
  }
}
