package com.intellij.spring.boot.mvc.config

import com.intellij.openapi.module.Module
import com.intellij.psi.PsiFileSystemItem
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver

/**
 * The resolver of one static location: its roots are resolved on each call rather than when the
 * resolver is built, and view paths must be absolute.
 */
internal class StaticLocationViewResolver(
  private val location: String, private val locationModule: Module,
  id: String, path: String, prefix: String?, suffix: String?, module: Module) : UrlBasedViewResolver(module, id, path, prefix, suffix) {
  override fun getRoots(): Collection<PsiFileSystemItem> = SpringBootStaticWebFileReferenceHelper.resolveToFSItem(location, locationModule)

  override fun isAbsolutePathRequired() = true
}
