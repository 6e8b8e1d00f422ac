/*
 * Maps a PSI element or class type to the module revision id of the module, JDK or library that
 * contains it. The element's virtual file is looked up in the project's order entries, and the
 * first source, JDK or library entry is wrapped as a Path key. That key is resolved through a
 * cache that asks each resolver in list order and keeps the first non-null answer. When no
 * resolver answers, the cache stores an "unknown" id at version 0.0.0.
 */
package com.intellij.recommenders.java.resolver

import com.google.common.base.Function
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.roots.JdkOrderEntry
import com.intellij.openapi.roots.LibraryOrderEntry
import com.intellij.openapi.roots.ModuleOrderEntry
import com.intellij.openapi.roots.ModuleSourceOrderEntry
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import com.intellij.psi.util.PsiUtilCore
import com.intellij.recommenders.java.util.ModuleRevisionId
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class ModuleRevisionIdService {
    companion object {
        @JvmStatic
        fun getInstance(): ModuleRevisionIdService {
            return ServiceManager.getService(ModuleRevisionIdService::class.java)
        }
    }

    /**
     * Order matters: the cache loader stops at the first resolver whose result is non-null, so
     * earlier resolvers take precedence.
     */
    var resolvers: List<ModuleRevisionIdResolver> = listOf(
        ByModuleSourceOrderEntryResolver(),
        ByLibraryOrderEntryResolver(),
        ByJreReleaseFileResolver(),
        ByMavenPomPropertiesResolver(),
        ByMavenPomPropertiesResolver(),
        ByOsgiManifestResolver()
    )

    /**
     * Entries expire 10 minutes after last access and at most 100 paths are kept; a failed lookup
     * still caches the "unknown" fallback rather than null.
     */
    private val registry: LoadingCache<Path, ModuleRevisionId> = CacheBuilder.newBuilder()
        .expireAfterAccess(10, TimeUnit.MINUTES)
        .maximumSize(100)
        .build(
            CacheLoader.from(
                Function { path ->
                    resolvers.asSequence()
                        .map(ModuleRevisionIdServiceRegistryClosure1x1(path))
                        .firstOrNull { it != null } ?: ModuleRevisionId.of("unknown", "unknown", "0.0.0")
                }
            )
        )

    /**
     * Only class types that resolve to a declaration are handled; primitives, arrays and
     * unresolvable class types yield null.
     */
    fun resolveModuleRevisionId(element: PsiType): ModuleRevisionId? {
        if (element is PsiClassType) {
            val pc = element.resolve()
            if (pc != null) {
                return resolveModuleRevisionId(pc)
            }
        }

        return null
    }

    fun resolveModuleRevisionId(element: PsiElement): ModuleRevisionId? {
        val path = element.toModulePath()
        // Null only when no path could be built; any built path yields a cached or freshly
        // resolved id.
        return path?.let { registry[it] }
    }

    /**
     * Dependency entries on other modules are skipped; the first source, JDK or library entry
     * decides the path, and a file with none of these yields null.
     */
    private fun PsiElement.toModulePath(): Path? {
        val file = PsiUtilCore.getVirtualFile(this) ?: return null
        val entries = ProjectFileIndex.getInstance(this.project).getOrderEntriesForFile(file)

        entries.forEach {
            when (it) {
                is ModuleOrderEntry -> return@forEach
                is ModuleSourceOrderEntry -> return ModuleSourceOrderEntryPath(it)
                is JdkOrderEntry -> return JdkOrderEntryPath(it)
                is LibraryOrderEntry -> return LibraryOrderEntryPath(it, file)
            }
        }

        return null
    }
}
