package com.intellij.ws.actions.generation

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.ws.http.request.psi.HttpRequestTarget
import com.intellij.ws.rest.client.RestClientBundle

/** Lets the user choose the HTTP method of requests written without one, and writes it in front of them. */
class HttpMethodChooser(private val targets: Collection<HttpRequestTarget>, private val methods: Collection<String>) {
  /** The chosen method, or null when the choice is cancelled and nothing is written. */
  suspend fun chooseMethod(editor: Editor): String? {
    val method = chooseValue(editor, RestClientBundle.message("http.request.generation.choose.method"), methods.toList()) ?: return null
    insertBeforeTargets(editor, targets, "$method ")
    return method
  }

  fun lookupElements(): Collection<LookupElement> = methods.map { LookupElementBuilder.create(it) }
}
