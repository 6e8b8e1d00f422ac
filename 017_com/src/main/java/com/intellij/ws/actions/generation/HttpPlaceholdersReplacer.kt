/*
 * Gathers the dynamic variables that contain placeholders from the given requests and turns each
 * into an editable template field whose default is its current text. It then starts one inline
 * live template over all of them inside a write command. replace suspends until a
 * TemplateFinishAdapter reports that the template finished. It returns at once when the editor has
 * no project or there are no placeholders.
 */
package com.intellij.ws.actions.generation

import com.intellij.codeInsight.template.TemplateBuilderImpl
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.ws.http.request.psi.HttpDynamicVariable
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.run.HttpRequestPlaceholderUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Lets the user fill in the `{{$placeholder}}` values of generated requests through a live template. */
class HttpPlaceholdersReplacer(private val requests: List<HttpRequest>) {
  suspend fun replace(editor: Editor) {
    val project = editor.project ?: return
    val placeholders = requests
      .flatMap { PsiTreeUtil.findChildrenOfType(it, HttpDynamicVariable::class.java) }
      .filter { HttpRequestPlaceholderUtil.containsPlaceholder(it) }
    if (placeholders.isEmpty()) return
    val builder = TemplateBuilderImpl(placeholders.first().containingFile)
    // Each field gets its own name, PLACEHOLDER0, PLACEHOLDER1 and so on, so fields stay separate
    // even when placeholders share the same text.
    placeholders.forEachIndexed { index, placeholder ->
      builder.replaceElement(placeholder, TextRange(0, placeholder.textLength), "PLACEHOLDER$index", ConstantNode(placeholder.text), true)
    }
    // The coroutine resumes only through the adapter's finish callback; the template's end, not
    // startTemplate returning, ends replace.
    suspendCoroutine<Unit> { cont ->
      val adapter = TemplateFinishAdapter { cont.resume(Unit) }
      WriteCommandAction.writeCommandAction(project).run {
        TemplateManager.getInstance(project).startTemplate(editor, builder.buildInlineTemplate(), adapter.templateListener())
      }
      adapter.registerStateDisposer(editor)
    }
  }
}
