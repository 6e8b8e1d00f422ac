/*
 * Marks a specification model built from a downloaded document. When substituted, it resolves to
 * the specification file found for its virtual file, and if none is found it falls back to the
 * default substitution.
 */
package com.intellij.swagger.model.remote

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.model.api.SwModelBase
import com.intellij.swagger.model.specification.SwaggerFileHelper

interface RemoteSpecificationFile : SwModelBase {

  var virtualFile: VirtualFile?

  override fun substitute(project: Project): SwModelBase = convertToPsiModel(project) ?: super.substitute(project)

  private fun convertToPsiModel(project: Project) = SwaggerFileHelper.getSpecificationFileFor(virtualFile, project, false)
}
