/*
 * Describes a parsed API model through its endpoints, base paths, URLs and local definitions, and
 * derives a display name from the base paths.
 */
package com.intellij.swagger.model.api

import com.intellij.openapi.project.Project
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.orDefaultPath

interface SwModelBase : SwNamedElement, SwNavigatableElement, SwPresentation {
  val endpoints: List<SwEndpoint>
  val basePaths: List<SwUrl>
  val urls: List<SwUrl>

  override fun getPresentableName(): String =
    basePaths.let {
      // Two or more base paths give the shared message; a single path's URL string, or null when
      // there are none, goes through orDefaultPath.
      when {
        it.size > 1 -> SwaggerBundle.message("openapi.multiple.base.paths")
        else -> it.singleOrNull()?.urlString.orDefaultPath()
      }
    }

  val allLocalObjectDefinitions: List<SwDefinition>

  fun substitute(project: Project): SwModelBase = this
}
