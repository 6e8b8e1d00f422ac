/*
 * Supplies Spring Boot static resource locations as roots for resolving file references, and turns
 * the same locations into view resolvers. The locations come from the configured static-locations
 * property, or from the property's metadata default when no configured value is found. getContexts
 * and getRoots both resolve each location under a recursion guard and keep its first match. isMine
 * decides which files the helper serves.
 */
package com.intellij.spring.boot.mvc.config

import com.intellij.javaee.web.WebUtil
import com.intellij.lang.Language
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.RecursionManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyManager
import com.intellij.spring.boot.library.SpringBootLibraryUtil
import com.intellij.spring.boot.model.SpringBootConfigValueSearcher
import com.intellij.spring.web.mvc.views.ViewResolver
import com.intellij.uast.UastMetaLanguage
import com.intellij.util.SmartList
import com.intellij.util.containers.SmartHashSet
import org.jetbrains.annotations.NonNls

object SpringBootStaticWebFileReferenceHelper : FileReferenceHelper() {
  @NonNls
  private val SPRING_RESOURCES_STATIC_LOCATIONS = "spring.resources.static-locations"
  /**
   * Splits a comma list and trims the spaces around each comma, so "a , b" gives "a" and "b".
   */
  internal val pathsSeparator = Regex("\\s*,\\s*")
  /**
   * Keyed by the location string, so resolving a location that is already being resolved further
   * up the call stack stops instead of looping.
   */
  private val resolveRecursionGuard = RecursionManager.createGuard<Any>("SpringBootStaticWebFileReferenceHelperRecursionGuard")

  override fun getContexts(project: Project, file: VirtualFile): Collection<PsiFileSystemItem> {
    // A file outside every module has no contexts.
    val module = ModuleUtilCore.findModuleForFile(file, project)
    return if (module == null) emptyList() else getStaticLocationRoots(module)
  }

  override fun getRoots(module: Module): Collection<PsiFileSystemItem> {
    return getStaticLocationRoots(module)
  }

  override fun isMine(project: Project?, file: VirtualFile): Boolean {
    if (project == null) return false
    // The helper declines while indexes are being built (dumb mode).
    if (DumbService.getInstance(project).isDumb) return false
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(project)) {
      return false
    }
    // A file outside the web roots still qualifies if it has a PSI file that is not in a UAST
    // language and it belongs to a module. A file with no PSI file falls to false.
    return WebUtil.isInsideWebRoots(file, project) || PsiManager.getInstance(project).findFile(file)?.let {
      @Suppress("DEPRECATION")
      !Language.findInstance(UastMetaLanguage::class.java).matchesLanguage(it.language) && ModuleUtilCore.findModuleForFile(file, project) != null
    } ?: false
  }

  private fun getStaticLocationRoots(module: Module): List<PsiFileSystemItem> {
    // Locations that resolve to nothing are dropped.
    return getLocationsFromConfig(module).mapNotNull { resolveToFSItem(it, module).firstOrNull() }
  }

  private fun getLocationsFromConfig(module: Module): List<String> {
    val productionValues = SmartList<String>()
    SpringBootConfigValueSearcher.productionForProfiles(module, SPRING_RESOURCES_STATIC_LOCATIONS, null).process(
      ConfigLocationsCollector(productionValues))
    // Configured values from any profile take priority, and the metadata default is read only when
    // there are none.
    if (productionValues.isNotEmpty()) return productionValues
    val nameMetaKey = SpringBootApplicationMetaConfigKeyManager.getInstance().findApplicationMetaConfigKey(module,
                                                                                                           SPRING_RESOURCES_STATIC_LOCATIONS)
    if (nameMetaKey != null) {
      val value = nameMetaKey.defaultValue
      if (value != null) {
        // A default of "a, b" yields two locations.
        return value.split(pathsSeparator)
      }
    }
    return emptyList()
  }

  /***
   * Creates a view resolver for every configured static location.
   */
  fun getStaticResolvers(module: Module): Set<ViewResolver> {
    val locations = getLocationsFromConfig(module)
    val result = SmartHashSet<ViewResolver>()
    locations.forEach { str: String ->
                        result.add(StaticLocationViewResolver(
                          str, module, "SpringBootStaticWebFileViewResolver", str, null, null, module))
                      }
    return result
  }

  internal fun resolveToFSItem(path: String, module: Module): Collection<PsiFileSystemItem> {
    // A re-entered path makes the guard return null, so the caller gets an empty set. The false
    // argument means results are not memoized.
    return resolveRecursionGuard.doPreventingRecursion(path, false,
                                                       StaticLocationResolver(module, path)) ?: emptySet()
  }
}
