package com.intellij.spring.boot.mvc.config

import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Conditions
import com.intellij.psi.PsiFileSystemItem
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder
import com.intellij.spring.model.utils.resources.SpringResourcesUtil

/**
 * Resolves a static location in the module's resources; a leading slash resolves from the root, and a
 * trailing slash is accepted.
 */
internal class StaticLocationResolver(private val module: Module, private val path: String) :
  Computable<Collection<PsiFileSystemItem>> {
  override fun compute(): Collection<PsiFileSystemItem> {
    val builder = SpringResourcesBuilder.create(module, path, 0).fromRoot(path.startsWith("/")).endingSlashNotAllowed(false)
    val references = SpringResourcesUtil.getInstance().getReferences(builder)
    return SpringResourcesUtil.getInstance().getResourceItems(references, Conditions.alwaysTrue())
  }
}
