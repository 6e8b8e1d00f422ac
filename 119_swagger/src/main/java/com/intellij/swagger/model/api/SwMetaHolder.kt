/*
 * Gives model elements path-based lookups into their specification file. The paths provider is
 * cached per containing file and the traverser is chosen by file type. Every lookup goes through
 * traverseSafely, which returns the caller's fallback unless both are present.
 */
package com.intellij.swagger.model.api

import com.intellij.openapi.util.Key
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.swagger.model.specification.SwPathsProvider
import com.intellij.swagger.model.specification.SwaggerFileHelper
import com.intellij.swagger.toListOrEmpty
import com.intellij.swagger.traverser.SpecificationTraverser
import com.intellij.swagger.traverser.SpecificationTraverserFactory

interface SwMetaHolder : SwNavigatableElement {

  val pathsProvider: SwPathsProvider?
    get() {
      val navigationElement = navigationElement ?: return null
      val containingFile = navigationElement.containingFile ?: return null

      // The cached value is stored on the containing file under PATHS_PROVIDER_KEY and depends on
      // that file, so editing the file recomputes it; the trailing false turns off tracking of the
      // value itself.
      return CachedValuesManager.getManager(containingFile.project).getCachedValue(
        containingFile,
        PATHS_PROVIDER_KEY,
        {
          // A missing specification file caches a null provider, so lookups keep returning their
          // fallback until the file changes.
          val specificationFile =
            SwaggerFileHelper.getSpecificationFileFor(containingFile.viewProvider.virtualFile, containingFile.project, false)
          CachedValueProvider.Result<SwPathsProvider?>(specificationFile?.pathsProvider, containingFile)
        },
        false,
      )
    }

  val traverser: SpecificationTraverser?
    get() = navigationElement?.containingFile?.fileType?.let { SpecificationTraverserFactory.getTraverserFor(it) }

  // Runs the block with this element's traverser and paths provider; falls back to defaultValue
  // when either is missing or the block yields null.
  fun <T> traverseSafely(defaultValue: T, block: SpecificationTraverser.(paths: SwPathsProvider) -> T?): T {
    return traverser?.let {
      // A null result from the block falls back here; the outer elvis only covers a missing
      // traverser.
      pathsProvider?.let { paths -> it.block(paths) } ?: defaultValue
    } ?: defaultValue
  }

  val path: String
    get() = traverseSafely("") { getFullElementPath(navigationElement) }

  fun find(vararg path: String): PsiElement? =
    traverseSafely(null) { findByPath(navigationElement, *path) }

  fun find(vararg path: SwPathsProvider.() -> String): PsiElement? =
    traverseSafely(null) { paths -> findByPath(navigationElement, *path.map { p -> paths.p() }.toTypedArray()) }

  fun findAndExpand(vararg path: SwPathsProvider.() -> String): List<PsiElement> =
    traverseSafely<List<PsiElement>>(emptyList()) { paths -> findByPathAndExpand(navigationElement, *path.map { p -> paths.p() }.toTypedArray()).toListOrEmpty() }

  fun findAndGetText(readValueName: Boolean, vararg path: SwPathsProvider.() -> String): String? =
    traverseSafely(null) { paths ->
      findByPathAndGetContentText(navigationElement, readValueName, *path.map { p -> paths.p() }.toTypedArray())
    }

  companion object {
    private val PATHS_PROVIDER_KEY: Key<CachedValue<SwPathsProvider?>> = Key.create("pathsProviderKey")
  }
}
