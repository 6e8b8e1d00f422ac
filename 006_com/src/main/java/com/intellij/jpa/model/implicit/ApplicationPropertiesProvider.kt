/*
 * Builds, for a module, one Properties object per properties file, holding the values of known
 * keys renamed to JPA notation. getPropertyProfiles caches the whole map. It asks
 * getSuitablePropertyFiles for the module's properties files that contain at least one known key.
 * It then calls findPropertyByKey for every key of allKeyValuesSet in each file. findPropertyByKey
 * does a text search and climbs from the hit to its Property element.
 */
package com.intellij.jpa.model.implicit

import com.intellij.find.FindManager
import com.intellij.find.FindModel
import com.intellij.jpa.PersistenceUnitPropertiesProvider
import com.intellij.jpa.model.implicit.FrameworkSpecificUnitOptions.allKeyValuesSet
import com.intellij.lang.properties.PropertiesFileType
import com.intellij.lang.properties.PropertiesLanguage
import com.intellij.lang.properties.psi.PropertiesFile
import com.intellij.lang.properties.psi.Property
import com.intellij.lang.properties.psi.impl.PropertyValueImpl
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.psi.util.PsiTreeUtil
import java.util.Properties

class ApplicationPropertiesProvider : PersistenceUnitPropertiesProvider {

  /**
   * Profiles are keyed by file name, so two files with the same name in different directories
   * overwrite each other. Keys that toJpaNotation maps to null are skipped.
   */
  override fun getPropertyProfiles(module: Module): Map<String, Properties> {
    return CachedValuesManager.getManager(module.project).getCachedValue(module) {
      val result = mutableMapOf<String, Properties>()
      val propertiesFiles = getSuitablePropertyFiles(module)
      propertiesFiles.forEach { propertiesFile ->
        val properties = Properties()
        // Each key is looked up separately, so a file with no matching keys still gets an empty
        // Properties entry.
        allKeyValuesSet.keys.forEach { key ->
          findPropertyByKey(key, propertiesFile, module.project)?.let {
            val jpaNotation = it.key?.let { k -> toJpaNotation(k) }
            if (jpaNotation != null) {
              val value = it.value
              // A null property value is stored as an empty string under its JPA key.
              val valueWithDefaultParams = value?.let { v -> substituteDefaultUrlValues(v, module) }

              properties[jpaNotation] = valueWithDefaultParams ?: ""
            }
          }
        }
        result[propertiesFile.containingFile.name] = properties
      }

      // Any PSI change in the project drops the cached map, and it is rebuilt on the next call.
      CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT)
    }
  }

  private fun getSuitablePropertyFiles(module: Module): List<PropertiesFile> {
    // The scope includes the module's dependencies, so properties files from libraries and other
    // modules are scanned too.
    val files = FileTypeIndex.getFiles(PropertiesFileType.INSTANCE, GlobalSearchScope.moduleWithDependenciesScope(module))
    return files.asSequence()
      .filter { it.isValid }
      .mapNotNull { PsiManager.getInstance(module.project).findFile(it)?.viewProvider?.getPsi(PropertiesLanguage.INSTANCE) }
      .filterIsInstance<PropertiesFile>()
      .filter(::containsAllowedKey)
      .toList()
  }

  private fun findPropertyByKey(key: String, propertiesFile: PropertiesFile, project: Project): Property? {
    val findModel = FindModel().apply {
      // The key is used as a regular expression, so characters such as dots in it match any
      // character rather than only themselves.
      this.isRegularExpressions = true
      searchContext = FindModel.SearchContext.EXCEPT_COMMENTS
      FindModel.initStringToFind(this, key)
    }

    // The search starts at offset 0 and only the first non-comment hit is used, even if the key
    // appears again later.
    val result = FindManager.getInstance(project).findString(propertiesFile.text, 0, findModel, propertiesFile.virtualFile)
    if (!result.isStringFound) return null

    // The climb stops at a property value, so a hit inside a value yields null rather than that
    // value's Property.
    return propertiesFile.containingFile
      .findElementAt(result.startOffset)?.let { leaf ->
        PsiTreeUtil.getParentOfType(leaf, Property::class.java, false, PropertyValueImpl::class.java)
      }
  }

  private fun containsAllowedKey(propertiesFile: PropertiesFile): Boolean {
    // This runs the full search per key and stops at the first key found.
    return allKeyValuesSet.keys.any { findPropertyByKey(it, propertiesFile, propertiesFile.project) != null }
  }
}
