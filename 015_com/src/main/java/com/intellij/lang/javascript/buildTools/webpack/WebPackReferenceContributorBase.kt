/*
 * Supplies webpack-aware module references for JavaScript string literals. getReferences resolves
 * the webpack config for the host and, when it is not empty, hands off to the subclass's
 * getWebpackReferences. That method can build plain file references with
 * getSimpleWebpackReferences or alias-based ones with getAliasedReferences. getRootContexts is the
 * shared step that turns the config's resolve roots and module directories into directories;
 * reference contexts, alias path conversion and import path generation in getPathUsingRootContext
 * all rely on it. Extension lists put the config's own extensions first, followed by
 * JSFileReference.IMPLICIT_EXTENSIONS.
 */
package com.intellij.lang.javascript.buildTools.webpack

import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.javascript.JSFileReference
import com.intellij.lang.ecmascript6.psi.impl.JSImportPathConfiguration
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings
import com.intellij.lang.javascript.frameworks.amd.JSModuleReference
import com.intellij.lang.javascript.frameworks.modules.JSBaseModuleReferenceContributor
import com.intellij.lang.javascript.frameworks.modules.JSModuleFileReferenceSet
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil
import com.intellij.lang.javascript.modules.JSModuleNameInfo
import com.intellij.lang.javascript.modules.JSModuleNameInfoImpl
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.util.PsiUtilCore
import org.jetbrains.annotations.TestOnly

abstract class WebPackReferenceContributorBase : JSBaseModuleReferenceContributor() {
  companion object {
    @Volatile
    @TestOnly
    var assertOnEmptyConfig: Boolean = false
  }


  /**
   * Returns the found roots first, then the module directories. Paths that do not exist are
   * dropped. The result is empty when the host has no virtual file.
   */
  fun getRootContexts(project: Project, config: WebPackConfig, host: PsiElement): List<VirtualFile> {
    val contextFile = PsiUtilCore.getVirtualFile(host) ?: return emptyList()
    val fileIndex = ProjectRootManager.getInstance(project).fileIndex
    val fileSystem = contextFile.fileSystem
    // Each root is looked up by its literal path on the same file system as the host file.
    val roots = config.resolve.roots.mapNotNull { fileSystem.findFileByPath(it) }
    val modules = config.resolve.anyModules().flatMap { dir ->
      if (!FileUtil.isAbsolute(dir)) {
        // Outside unit test mode a relative module directory is tried under each enclosing content
        // directory. In tests it is looked up as a plain path.
        if (!ApplicationManager.getApplication().isUnitTestMode) {
          relativeModuleDirs(fileIndex, contextFile, dir)
        }
        else {
          arrayListOf(fileSystem.findFileByPath(dir))
        }
      }
      else {
        arrayListOf(fileSystem.findFileByPath(dir))
      }
    }.filterNotNull()
    return roots + modules
  }

  // Resolves dir against every ancestor of contextFile that is still inside the project content
  private fun relativeModuleDirs(index: ProjectFileIndex, contextFile: VirtualFile, dir: String): ArrayList<VirtualFile?> {
    var context = contextFile
    val result = arrayListOf<VirtualFile?>()
    // Starts from the file's parent and climbs while the parent is in project content. For
    // /p/src/a/x.js with content root /p and dir "node_modules", it tries /p/src/a/node_modules,
    // then /p/src/node_modules, then /p/node_modules. Missing ones are added as null and are
    // filtered out by the caller.
    while (context.parent != null && index.isInContent(context.parent)) {
      context = context.parent
      result.add(context.findFileByRelativePath(dir))
    }
    return result
  }

  fun getAliasedReferences(
    unquotedRefText: String,
    host: PsiElement,
    offset: Int,
    provider: PsiReferenceProvider?,
    config: WebPackConfig
  ): Collection<PsiReference> {
    // Takes the single best-matching alias. With no match there are no aliased references.
    val substitution = getMappingPaths(unquotedRefText, config.resolve.alias) ?: return emptyList()
    // Exact when the substitution cannot act as a prefix or the text equals the mapped name. With
    // an alias "utils", the text "utils" is exact and "utils/a" is prefix-style. The computed
    // paths go to the third argument for exact matches and to the second argument otherwise.
    val isExact = !substitution.canStartWith() || substitution.mappedName == unquotedRefText

    val project = host.project
    // No usable target paths means no references, even though an alias matched.
    val paths = convertPaths(substitution.mappings, getRootContexts(project, config, host)).takeIf { it.isNotEmpty() }
                ?: return emptyList()
    val reference = AliasedReferences(mergeWithDefaultExtensions(config), unquotedRefText, host, offset, provider)
    return reference.getAliasedAndExactReferences(substitution, if (isExact) emptyList() else paths, if (isExact) paths else emptyList())
  }

  /**
   * Without config extensions only the implicit ones are used. Otherwise duplicates of the
   * implicit ones are removed before they are appended, so each implicit extension appears once,
   * at the end.
   */
  private fun mergeWithDefaultExtensions(config: WebPackConfig): Array<String> {
    val definedExtensions = config.extensions()
    if (definedExtensions.isEmpty()) {
      return JSFileReference.IMPLICIT_EXTENSIONS
    }
    return removeDefaultExtensions(definedExtensions).toTypedArray() + JSFileReference.IMPLICIT_EXTENSIONS
  }

  private fun removeDefaultExtensions(extensions: List<String>): List<String> {
    val defaultSet = setOf(*JSFileReference.IMPLICIT_EXTENSIONS)
    return extensions.filter { it !in defaultSet }
  }

  /**
   * With no root contexts the alias targets pass through unchanged. Otherwise only the first
   * target is used, and it is resolved against every root context.
   */
  private fun convertPaths(mappings: Collection<String>, rootContexts: Collection<VirtualFile>): Collection<String> {
    if (rootContexts.isEmpty()) {
      return mappings
    }
    return mappings.firstOrNull()?.let { getMappingPath(it, rootContexts) } ?: emptyList()
  }

  private fun getMappingPath(first: String, rootContexts: Collection<VirtualFile>): Collection<String> {
    // toSet collapses root contexts that produce the same string.
    return rootContexts.map { JSPathMappingsUtil.getStringPathRelativeBaseUrlOrSelfIfAbsolute(it, first) }.toSet()
  }

  private fun getMappingPaths(unquotedRefText: String, aliases: Map<String, String>): JSModulePathSubstitution? {
    // findMaxElementByPaths returns a pair; only its substitution part is kept, or null when no
    // alias applies.
    return JSPathMappingsUtil.findMaxElementByPaths(unquotedRefText, convertToSubstitutors(aliases))?.first
  }

  fun convertToSubstitutors(aliases: Map<String, String>): List<JSModulePathSubstitution> {
    return aliases.entries.map {
      // A trailing "$" is webpack's marker for an alias that matches only the exact request.
      val isExact = it.key.endsWith("$")
      AliasSubstitution(isExact, it) as JSModulePathSubstitution
    }
  }

  override fun getReferences(unquotedEscapedText: String,
                             host: PsiElement,
                             offset: Int,
                             provider: PsiReferenceProvider?,
                             isCommonJS: Boolean): Array<PsiReference> {
    // The config is resolved again on every call; nothing is cached here.
    val config = WebPackConfigManager.getInstance(host.project).resolveConfig(host)
    if (config.isEmpty()) {
      if (assertOnEmptyConfig) {
        throw AssertionError("Config must be not empty")
      }
      return emptyArray()
    }
    return getWebpackReferences(config, unquotedEscapedText, host, offset, provider)
  }

  abstract fun getWebpackReferences(config: WebPackConfig,
                                    unquotedEscapedText: String,
                                    host: PsiElement,
                                    offset: Int,
                                    provider: PsiReferenceProvider?): Array<PsiReference>

  fun getSimpleWebpackReferences(unquotedRefText: String,
                                 host: PsiElement,
                                 offset: Int,
                                 provider: PsiReferenceProvider?,
                                 config: WebPackConfig,
                                 definedExtensions: List<String>): Array<FileReference> {
    // Without configured roots, only extensions beyond the implicit ones count as
    // webpack-specific, and contexts fall back to the default lookup.
    val emptyRoots = config.isEmptyRoots
    val extensions = if (emptyRoots) removeDefaultExtensions(definedExtensions).toTypedArray() else mergeWithDefaultExtensions(config)
    // Nothing webpack-specific is configured: no extra extensions, no roots and no aliases. An
    // empty result leaves resolution to other contributors.
    if (extensions.isEmpty() && emptyRoots && config.resolve.alias.isEmpty()) {
      return emptyArray()
    }

    val set = object : JSModuleFileReferenceSet(unquotedRefText, host, offset, provider, null) {
      // Contexts are computed from the file passed in, not from the host. Root contexts that are
      // not directories are dropped by psiDirectory.
      override fun getContextByFileSystemItem(file: PsiFileSystemItem): Collection<PsiFileSystemItem> {
        if (emptyRoots) {
          return super.getContextByFileSystemItem(file)
        }
        val psiManager = PsiManager.getInstance(file.project)
        return getRootContexts(host.project, config, file).mapNotNull { it.psiDirectory(psiManager) }
      }

      // Soft references are not reported as errors when they fail to resolve.
      override fun isSoft(): Boolean = true

      override fun createFileReference(textRange: TextRange, i: Int, text: String): FileReference {
        // Each path segment becomes a FileReferenceCreator that carries the extension list chosen
        // above.
        return createFileReference(text, i, textRange, this, extensions, isSoft(), config)
      }
    }
    return set.allReferences
  }

  private fun createFileReference(text: String,
                                  i: Int,
                                  textRange: TextRange,
                                  set: JSModuleFileReferenceSet,
                                  extensions: Array<String>,
                                  soft: Boolean,
                                  config: WebPackConfig): JSModuleReference {
    return FileReferenceCreator(
      this, text, config, i, textRange, set, extensions, soft)
  }

  /**
   * Builds completion items from the aliases. trimEnd drops one trailing "$", so "vue$" is offered
   * as "vue", with the alias target shown as type text.
   */
  internal fun getAliasCandidates(config: WebPackConfig): List<LookupElementBuilder> {
    return config.resolve.alias.entries.map {
      val key = StringUtil.trimEnd(it.key, '$')
      LookupElementBuilder
        .create(key)
        .withIcon(AllIcons.Ide.Link)
        .withPresentableText(key)
        .withTypeText(it.value, true)
    }
  }

  private fun VirtualFile?.psiDirectory(psiManager: PsiManager): PsiDirectory? = this?.let { psiManager.findDirectory(it) }

  override fun isApplicable(host: PsiElement): Boolean {
    // The cheap checks run first. The config lookup is reached only for non-TypeScript code
    // outside dumb mode.
    return !DumbService.isDumb(host.project)
           && !DialectDetector.isTypeScript(host)
           && !WebPackConfigManager.getInstance(host.project).resolveConfig(host).isEmpty()
  }

  /**
   * Yields at most one descriptor. That happens only when code style prefers absolute paths, the
   * module descriptor is a JSModuleNameInfo, and the file has a shortest path in some root
   * context. The original descriptor is kept inside the new one.
   */
  fun getPathUsingRootContext(config: WebPackConfig,
                              context: PsiElement,
                              extensionSettings: JSModuleNameInfo.ExtensionSettings,
                              descriptor: JSImportDescriptor,
                              effectiveExtensions: Array<String>): List<JSImportDescriptor> {
    if (!JSCodeStyleSettings.isUseAbsolutePath(context)) return emptyList()
    val moduleDescription = descriptor.moduleDescriptor
    return if (moduleDescription is JSModuleNameInfo) {
      val rootContexts = getRootContexts(context.project, config, context)
      if (rootContexts.isEmpty()) return emptyList()
      val moduleNameWithPath = JSFileReferencesUtil.getShortestPathInContexts(moduleDescription.moduleFileOrDirectory, rootContexts, false)
                               ?: return emptyList()
      listOf(JSSimpleImportDescriptor(JSModuleNameInfoImpl(moduleNameWithPath, moduleDescription.moduleFileOrDirectory,
                                                           moduleDescription.resolvedFile, context, effectiveExtensions, extensionSettings),
                                      descriptor))
    }
    else emptyList()
  }

  /**
   * Passes every setting through to base except extensions, where an empty list keeps the
   * extensions of base.
   */
  class OverrideExtensionsConfiguration(val base: JSImportPathConfiguration, val extensions: List<String>) : JSImportPathConfiguration {
    override fun forceExtension(): Boolean = base.forceExtension()

    override fun getElementToImport(): PsiElement? = base.elementToImport

    override fun getFileToImport(): VirtualFile = base.fileToImport

    override fun getImportedName(): String? = base.importedName

    override fun getPlace(): PsiElement = base.place

    override fun getTsConfig(): TypeScriptConfig? = base.tsConfig

    override fun isProcessRootPaths(): Boolean = base.isProcessRootPaths

    override fun relativeForSamePathMappings(): Boolean = base.relativeForSamePathMappings()

    override fun useExistingImports(): Boolean = base.useExistingImports()

    override fun usePathMappings(): Boolean = base.usePathMappings()

    override fun extensions(): Array<String> {
      return if (extensions.isEmpty()) base.extensions() else extensions.toTypedArray()
    }

  }
}
