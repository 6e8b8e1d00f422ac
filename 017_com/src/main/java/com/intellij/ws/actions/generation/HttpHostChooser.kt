package com.intellij.ws.actions.generation

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.editor.Editor
import com.intellij.ws.http.request.psi.HttpRequestTarget
import com.intellij.ws.rest.client.RestClientBundle

/** Lets the user choose the host of requests written without one, and writes it in front of their paths. */
class HttpHostChooser(private val targets: Collection<HttpRequestTarget>) {
  /** Whether a host was written; false when the choice is cancelled. */
  suspend fun chooseHost(editor: Editor, context: HttpRequestUrlContextInfo): Boolean {
    val hosts = HttpRequestUrlContextInfo.notEmpty(context).authoritiesWithScheme
    val host = chooseValue(editor, RestClientBundle.message("http.request.generation.choose.host"), hosts) ?: return false
    insertBeforeTargets(editor, targets, host)
    return true
  }

  fun findHosts(context: HttpRequestUrlContextInfo): Collection<LookupElement> =
    HttpRequestUrlContextInfo.notEmpty(context).authoritiesWithScheme.map { LookupElementBuilder.create(it) }
}
