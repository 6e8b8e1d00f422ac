/*
 * Supplies the roots for resolving web file references in Spring Boot modules, taken from the
 * static-locations configuration property. `isMine` decides which files use this helper.
 * `getContexts` and `getRoots` both turn the configured location strings into file system items
 * through `getLocationsFromConfig` and `resolveToFSItem`. `getStaticResolvers` reuses the same
 * location strings to build view resolvers, which resolve their roots on each call. Every path
 * resolution runs under a recursion guard keyed by the path.
 */
package com.intellij.spring.boot.mvc.config

import com.intellij.javaee.web.WebUtil
import com.intellij.lang.Language
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Conditions
import com.intellij.openapi.util.RecursionManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager
import com.intellij.spring.boot.library.SpringBootLibraryUtil
import com.intellij.spring.boot.model.SpringBootConfigValueSearcher
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder
import com.intellij.spring.model.utils.resources.SpringResourcesUtil
import com.intellij.spring.web.mvc.views.UrlBasedViewResolver
import com.intellij.spring.web.mvc.views.ViewResolver
import com.intellij.uast.UastMetaLanguage
import com.intellij.util.SmartList
import com.intellij.util.containers.SmartHashSet
import org.jetbrains.annotations.NonNls

object SpringBootStaticWebFileReferenceHelper : FileReferenceHelper() {

  @NonNls
  private const val SPRING_RESOURCES_STATIC_LOCATIONS = "spring.resources.static-locations"

  /**
   * Splits comma-separated lists and trims the whitespace around each comma, so
   * "classpath:/static/ , /public/" yields two entries.
   */
  private val pathsSeparator = "\\s*,\\s*".toRegex()
  /**
   * If resolving a path re-enters `resolveToFSItem` for the same path, the inner call gets null,
   * which is turned into an empty set.
   */
  private val resolveRecursionGuard = RecursionManager.createGuard("SpringBootStaticWebFileReferenceHelperRecursionGuard")

  override fun getContexts(project: Project, file: VirtualFile): Collection<PsiFileSystemItem> {
    val module = ModuleUtilCore.findModuleForFile(file, project) ?: return emptyList()
    return getStaticLocationRoots(module)
  }

  override fun getRoots(module: Module): Collection<PsiFileSystemItem> = getStaticLocationRoots(module)

  /**
   * Files under web roots qualify at once. Any other file qualifies only if it belongs to a module
   * and its language is not matched by UAST. Dumb mode returns false before any index-backed
   * lookup runs.
   */
  override fun isMine(project: Project?, file: VirtualFile): Boolean {
    if (project == null) return false
    if (DumbService.getInstance(project).isDumb) return false
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(project)) return false
    if (WebUtil.isInsideWebRoots(file, project)) return true
    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return false
    if (Language.findInstance(UastMetaLanguage::class.java).matchesLanguage(psiFile.language)) return false
    return ModuleUtilCore.findModuleForFile(file, project) != null
  }

  /**
   * Only the first resolved item of each location is kept, and locations that resolve to nothing
   * are dropped.
   */
  private fun getStaticLocationRoots(module: Module): List<PsiFileSystemItem> =
    getLocationsFromConfig(module).mapNotNull { path -> resolveToFSItem(path, module).firstOrNull() }

  /**
   * Values from every matching production config source are split and concatenated. The metadata
   * default is used only when the config search added no entries.
   */
  private fun getLocationsFromConfig(module: Module): List<String> {
    val list = SmartList<String>()
    SpringBootConfigValueSearcher.productionForProfiles(module, SPRING_RESOURCES_STATIC_LOCATIONS, null).process {
      it.valueText?.let { text -> list.addAll(text.split(pathsSeparator)) }
      true
    }
    if (list.isNotEmpty()) return list
    // fall back to the default value declared in the configuration metadata
    SpringBootApplicationMetaConfigKeyManager.getInstance().findApplicationMetaConfigKey(module, SPRING_RESOURCES_STATIC_LOCATIONS)?.defaultValue?.let {
      return it.split(pathsSeparator)
    }
    return emptyList()
  }

  /**
   * Builds one resolver per distinct location string.
   */
  fun getStaticResolvers(module: Module): Set<ViewResolver> {
    val result = SmartHashSet<ViewResolver>()
    getLocationsFromConfig(module).forEach {
      result.add(object : UrlBasedViewResolver(module, "SpringBootStaticWebFileViewResolver", it, null, null) {
        // Resolves the roots again from the resolver's path on each call.
        override fun getRoots(): Collection<PsiFileSystemItem>? = resolveToFSItem(path, this.module)
        override fun isAbsolutePathRequired() = true
      })
    }
    return result
  }

  internal fun resolveToFSItem(path: String, module: Module): Collection<PsiFileSystemItem> {
    return resolveRecursionGuard.doPreventingRecursion(path, false) {
      // A leading "/" makes the path resolve from the root, and a trailing slash is allowed.
      val builder = SpringResourcesBuilder.create(module, path, 0).fromRoot(path.startsWith("/")).endingSlashNotAllowed(false)
      val references = SpringResourcesUtil.getInstance().getReferences(builder)
      // `Conditions.alwaysTrue` keeps every resource item that is found.
      SpringResourcesUtil.getInstance().getResourceItems(references, Conditions.alwaysTrue())
    } ?: emptySet()
  }
}
