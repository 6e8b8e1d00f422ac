package com.intellij.ws.actions.generation

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ws.http.request.psi.HttpRequest
import com.intellij.ws.http.request.psi.HttpRequestTarget

/** Where generated requests are written, and what is done with them after they are. */
interface HttpRequestGenerationStrategy {
  suspend fun getFileAndEditor(project: Project): Pair<VirtualFile, Editor>?

  fun generationRequestMethodSubstitutionStrategy(generationRequest: HttpRequestUrlsGenerationRequest): MethodSubstitutionStrategy

  /** Called once the requests of a generation request are written, with each request's target and path. */
  suspend fun processAfterGenerationRequestCompleted(generationRequest: HttpRequestUrlsGenerationRequest,
                                                     requestTargets: Map<HttpRequestTarget, HttpRequestUrlPathInfo>,
                                                     currentEditor: Editor)

  /** Called once all requests are written. */
  suspend fun processAllRequests(requests: List<HttpRequest>, currentEditor: Editor)
}
