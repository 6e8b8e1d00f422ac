package com.intellij.ws.actions.generation

import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.ws.http.request.HttpRequestPsiUtils
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestTarget

/** Separates generated requests from each other and from what the file held before. */
private const val REQUEST_SEPARATOR = "\n\n###\n"

/**
 * Writes the requests of each generation request at the end of the strategy's file, one request a
 * path and method that the strategy's method substitution gives, each a path without host. The
 * strategy is told of each generation request's targets, then of all requests of the file.
 */
suspend fun HttpRequestGenerationStrategy.generate(project: Project, generationRequests: List<HttpRequestUrlsGenerationRequest>) {
  val (_, editor) = getFileAndEditor(project) ?: return
  val document = editor.document
  val documentManager = PsiDocumentManager.getInstance(project)
  for (generationRequest in generationRequests) {
    val methodStrategy = generationRequestMethodSubstitutionStrategy(generationRequest)
    val lines = generationRequest.urls.flatMap { pathInfo ->
      methodStrategy.methodsToGenerate(pathInfo).map { method -> (if (method == null) "" else "$method ") + pathInfo.url to pathInfo }
    }
    if (lines.isEmpty()) continue
    val start = document.textLength
    WriteCommandAction.writeCommandAction(project).run {
      document.insertString(start, (if (start > 0) REQUEST_SEPARATOR else "") + lines.joinToString(REQUEST_SEPARATOR) { it.first } + "\n")
      documentManager.commitDocument(document)
    }
    val psiFile = documentManager.getPsiFile(document) ?: return
    val newTargets = HttpRequestPsiUtils.getRequestBlocks(psiFile)
      .map { it.request }
      .filter { it.textRange.startOffset >= start }
      .map { it.requestTarget }
    val requestTargets = LinkedHashMap<HttpRequestTarget, HttpRequestUrlPathInfo>()
    newTargets.zip(lines).forEach { (target, line) -> if (target != null) requestTargets[target] = line.second }
    processAfterGenerationRequestCompleted(generationRequest, requestTargets, editor)
  }
  documentManager.commitDocument(document)
  val psiFile = documentManager.getPsiFile(document) ?: return
  processAllRequests(HttpRequestPsiUtils.getRequestBlocks(psiFile).map<_, HttpRequest> { it.request }, editor)
}
