/*
 * Supplies a module's Micronaut configuration keys by finding "spring-configuration-metadata.json"
 * files in META-INF and parsing them with MnConfigurationMetadataParser. getAllMetaConfigKeys
 * keeps two cached lists per module and joins them. One list comes from library files and is
 * rebuilt when project roots change. The other comes from non-library files and from the local
 * metadata of dependency modules, and is also rebuilt on any PSI change. Files are found through a
 * scope narrowed in steps: module runtime scope, then libraries or non-libraries, then the
 * META-INF package.
 */
package com.intellij.micronaut.config

import com.intellij.json.psi.JsonFile
import com.intellij.micronaut.MicronautUtils
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKeyManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiPackage
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PackageScope
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.containers.ContainerUtil

object MnMetaConfigKeyManager : MetaConfigKeyManager() {
    private val LOG: Logger = Logger.getInstance(MnMetaConfigKeyManager::class.java)

    override fun getAllMetaConfigKeys(module: Module?): List<MetaConfigKey> {
        // A null module, or one without the Micronaut library, yields an empty list and caches
        // nothing.
        if (module != null && MicronautUtils.hasMicronautLibrary(module)) {
            // library keys only change with project roots; source keys also with any PSI change
            val libraryKeys: List<MetaConfigKey> =
                CachedValuesManager.getManager(module.project).getCachedValue(module, CachedValueProvider {
                    CachedValueProvider.Result.create(collectKeys(module, true), ProjectRootManager.getInstance(module.project))
                })
            val sourceKeys: List<MetaConfigKey> =
                CachedValuesManager.getManager(module.project).getCachedValue(module, CachedValueProvider {
                    CachedValueProvider.Result.create(collectKeys(module, false),
                        PsiModificationTracker.MODIFICATION_COUNT,
                        ProjectRootManager.getInstance(module.project))
                })

            // Library keys come first; a name found in both lists is not removed here.
            return ContainerUtil.concat(libraryKeys, sourceKeys)
        }

        return emptyList()
    }

    /**
     * The module is ignored, so every module gets the same binder.
     */
    override fun getConfigKeyNameBinder(module: Module): ConfigKeyNameBinder {
        return MnConfigKeyNameBinder
    }

    /**
     * With inLibraries true this reads only library metadata; with false it reads project metadata
     * and then each dependency module's local metadata file.
     */
    private fun collectKeys(module: Module, inLibraries: Boolean): List<MetaConfigKey> {
        val metaInfConfigFiles: List<JsonFile> =
            findConfigFilesInMetaInf(module, inLibraries, "spring-configuration-metadata.json", JsonFile::class.java)
        val allKeys = ArrayList<MetaConfigKey>()
        for (configMetadataFile in metaInfConfigFiles) {
            val parser = MnConfigurationMetadataParser(configMetadataFile)
            val keys = getConfigKeysForFile(
                module,
                parser,
                configMetadataFile.virtualFile.path
            )
            allKeys.addAll(keys)
        }
        if (!inLibraries) {
            // LinkedHashSet keeps the order in which dependencies are added and holds each module
            // once.
            val modules: MutableSet<Module> = LinkedHashSet()
            ModuleUtilCore.getDependencies(module, modules)
            val app = ApplicationManager.getApplication()
            val isTestMode = app.isUnitTestMode
            for (dependentModule in modules) {
                val file =
                    MetaConfigKeyManager.findLocalMetadataJsonFile(
                        dependentModule,
                        "spring-configuration-metadata.json",
                        isTestMode
                    )
                if (file != null) {
                    // The parser and key processing get the requesting module, not
                    // dependentModule, so keys are resolved in the requesting module's context.
                    val parser = MnConfigurationMetadataParser(module, file)
                    val keys = getConfigKeysForFile(
                        module,
                        parser,
                        file.path
                    )
                    allKeys.addAll(keys)
                }
            }
        }
        return allKeys
    }

    private fun <T : PsiFile> findConfigFilesInMetaInf(
        module: Module,
        inLibraries: Boolean,
        filename: String,
        psiFileType: Class<T>
    ): List<T> {
        // The second argument includes test scope, so metadata in test roots counts too.
        var moduleScope = GlobalSearchScope.moduleRuntimeScope(module, true)
        val librariesScope = ProjectScope.getLibrariesScope(module.project)
        // Intersecting with the library scope or with its complement splits the files into two
        // sets that do not overlap, one for each cached list.
        moduleScope = if (inLibraries) {
            moduleScope.intersectWith(librariesScope)
        } else {
            moduleScope.intersectWith(GlobalSearchScope.notScope(librariesScope))
        }
        return findConfigFilesInMetaInf(module.project, moduleScope, filename, psiFileType)
    }

    private fun <T : PsiFile> findConfigFilesInMetaInf(
        project: Project,
        scope: GlobalSearchScope,
        filename: String,
        psiFileType: Class<T>
    ): List<T> {
        // A null scope means no META-INF package is visible, so no files are searched.
        val configFilesScope = getConfigFilesScope(project, scope)
        if (configFilesScope != null) {
            val configFiles =
                FilenameIndex.getFilesByName(project, filename, configFilesScope)
            // findAll keeps only files of psiFileType, so a matching file name that is not parsed
            // as a JsonFile is dropped.
            return if (configFiles.isEmpty()) emptyList() else ContainerUtil.findAll(
                configFiles, psiFileType
            )
        }
        return emptyList()
    }

    private fun getConfigFilesScope(project: Project, scope: GlobalSearchScope): GlobalSearchScope? {
        val pp: PsiPackage? = JavaPsiFacade.getInstance(project).findPackage("META-INF")
        if (pp != null) {
            // With false, only files directly in META-INF match, not those in its subdirectories.
            val packageScope = PackageScope.packageScope(pp, false)
            return scope.intersectWith(packageScope)
        }
        return null
    }

    private fun getConfigKeysForFile(
        module: Module,
        parser: MnConfigurationMetadataParser,
        path: String
    ): List<MetaConfigKey> {
        val keys = ArrayList<MetaConfigKey>()
        // Names are deduplicated only within one file, and the first entry wins: two "a.b" entries
        // give one key.
        val names = HashSet<String>()
        try {
            parser.processKeys(module, { key: MetaConfigKey? ->
                ProgressManager.checkCanceled()
                if (names.add(key!!.name)) {
                    keys.add(key)
                }
                // Returning true asks the parser to continue with the next key.
                true
            })
        } catch (e: ProcessCanceledException) {
            throw e
        } catch (e: IndexNotReadyException) {
            throw e
        } catch (t: Throwable) {
            LOG.warn("Error parsing $path", t)
        }
        return keys
    }
}
