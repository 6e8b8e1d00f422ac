/*
 * Acts as the extension point base for one config file type. Subclasses find keys and offer key
 * completions inside a file, while findConfigFiles locates that type's config files for a module.
 * The search scope covers the resource roots of the module and, recursively, of its dependencies.
 * The file-type index is walked over that scope, and a file is kept when its name without
 * extension passes MnConfigUtils.isConfigFileName. In unit test mode the plain module scope
 * replaces the resource roots.
 */
package com.intellij.micronaut.config

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.GlobalSearchScopesCore
import com.intellij.util.CommonProcessors
import com.intellij.util.SmartList
import org.jetbrains.jps.model.java.JavaResourceRootType

abstract class MnConfigFileContributor(val fileType: FileType) {

    companion object {
        val EP_NAME = ExtensionPointName.create<MnConfigFileContributor>("com.intellij.micronaut.configFileContributor")
    }

    abstract fun findKey(psiFile: PsiFile, key: String): PsiElement?

    abstract fun getKeyVariants(psiFile: PsiFile): Collection<LookupElement>

    fun findConfigFiles(module: Module, includeTests: Boolean): List<VirtualFile> {
        // A disposed module, or one with no resource roots, yields a null scope, so the result is
        // an empty list and the index is never queried.
        val configFileSearchScope = getConfigFileSearchScope(module, includeTests) ?: return emptyList()
        val result = SmartList<VirtualFile>()
        // accept decides what the collect processor adds, so returning false only filters a file
        // out. checkCanceled lets a long index walk be interrupted.
        val processor = object : CommonProcessors.CollectProcessor<VirtualFile>(result) {
            override fun accept(file: VirtualFile): Boolean {
                ProgressManager.checkCanceled()
                return MnConfigUtils.isConfigFileName(file.nameWithoutExtension)
            }
        }
        FileTypeIndex.processFiles(fileType, processor, configFileSearchScope)
        return result
    }

    private fun getConfigFileSearchScope(module: Module, testScope: Boolean): GlobalSearchScope? {
        if (module.isDisposed) {
            return null
        }
        if (ApplicationManager.getApplication().isUnitTestMode) {
            return module.getModuleScope(testScope)
        }
        val configDirectories = LinkedHashSet<VirtualFile>()
        collectConfigDirectories(module, configDirectories, testScope)
        return if (configDirectories.isEmpty()) {
            null
        } else GlobalSearchScopesCore.directoriesScope(module.project, false, *configDirectories.toTypedArray())
    }

    private fun collectConfigDirectories(module: Module,
                                         configDirectories: MutableSet<VirtualFile>,
                                         testScope: Boolean,
                                         visitedModules: MutableSet<Module> = HashSet()) {
        // visitedModules stops dependency cycles and modules reachable by several paths, so each
        // module's roots are gathered once.
        if (visitedModules.contains(module)) {
            return
        }
        visitedModules.add(module)
        val moduleRootManager = ModuleRootManager.getInstance(module)
        // With testScope set, test resource roots are taken besides the main ones, and from each
        // dependency as well.
        val sourceRoots = moduleRootManager.getSourceRoots(JavaResourceRootType.RESOURCE)
        configDirectories.addAll(sourceRoots)
        if (testScope) configDirectories.addAll(moduleRootManager.getSourceRoots(JavaResourceRootType.TEST_RESOURCE))
        for (m in moduleRootManager.getDependencies(testScope)) {
            collectConfigDirectories(m, configDirectories, testScope, visitedModules)
        }
    }
}
