/*
 * Finds the project's webpack configs by looking up each config name from WebPackConfigLocator in
 * the filename index over the project scope, then keeping only files that
 * isAcceptableForWebpackConfig accepts; the set merges any file found twice.
 */
package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.ID

/** The project's webpack configs: its files of a webpack config's name. */
object WebPackConfigIndex {
  @JvmField
  val INDEX_ID: ID<String, Void> = ID.create("js.webpack.config")

  @JvmStatic
  fun findAllConfigs(project: Project): Set<VirtualFile> = WebPackConfigLocator.WEBPACK_NAMES_ARRAY
    .flatMap { FilenameIndex.getVirtualFilesByName(project, it, GlobalSearchScope.projectScope(project)) }
    .filter { WebPackConfigLocator.isAcceptableForWebpackConfig(it) }.toSet()
}
