/*
 * Finds source files in a module whose string literals mention a known framework connection key,
 * and collects the properties each such file sets into a map keyed by file name.
 * getPropertyProfiles runs one index search per key from FrameworkSpecificUnitOptions and converts
 * each candidate file to UAST. It hands each file to tryRetrievePropertiesFromFile, which lets
 * CallExpressionVisitor fill a fresh Properties object. The whole map is cached per module.
 */
package com.intellij.jpa.model.implicit

import com.intellij.jpa.PersistenceUnitPropertiesProvider
import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiSearchHelper
import com.intellij.psi.search.UsageSearchContext
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.Processor
import org.jetbrains.uast.UFile
import org.jetbrains.uast.toUElement
import java.util.Properties

class StringLiteralPropertiesProvider : PersistenceUnitPropertiesProvider {

    override fun getPropertyProfiles(module: Module): Map<String, Properties> {
        // The cached value is stored on the module, so compute runs only on the first call after
        // the cache has been dropped.
        return CachedValuesManager.getManager(module.project).getCachedValue(module, object : CachedValueProvider<Map<String, Properties>> {
            override fun compute(): CachedValueProvider.Result<Map<String, Properties>> {
                // Each file gets its own Properties object, so every entry in result holds only
                // that file's properties.
                val result = mutableMapOf<String, Properties>()
                val searchHelper = PsiSearchHelper.getInstance(module.project)
                // Every framework key is searched, whatever the outcome of the previous key's search.
                FrameworkSpecificUnitOptions.allKeyValuesSet.keys.forEach {
                    // Candidates are files in the module's own scope whose strings may contain the
                    // key text, matched case-sensitively. A file that mentions several keys is
                    // visited once per key, and each visit replaces its entry.
                    searchHelper.processCandidateFilesForText(
                        GlobalSearchScope.moduleScope(module),
                        UsageSearchContext.IN_STRINGS, true, it, object : Processor<VirtualFile> {
                            override fun process(t: VirtualFile): Boolean {
                                // Files with no UAST form yield null here and are skipped.
                                val uFile = PsiManager.getInstance(module.project).findFile(t)?.toUElement(UFile::class.java)
                                return if (uFile != null) {
                                    val properties = Properties()
                                    val isFound = tryRetrievePropertiesFromFile(uFile, properties)
                                    if (isFound) {
                                        // Entries are keyed by the PSI file's name, not its path.
                                        val key: String = uFile.sourcePsi.name
                                        result[key] = properties
                                    }
                                    // Returning true lets the search go on to the remaining
                                    // candidate files even after a match.
                                    true
                                } else {
                                    true
                                }
                            }
                        })
                }
                // Tying the result to MODIFICATION_COUNT drops the cache after any PSI change in
                // the project.
                return CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT)
            }
        })
    }

    /**
     * The caller passes an empty Properties object, and the visitor fills it as a side effect of
     * walking the file.
     */
    private fun tryRetrievePropertiesFromFile(uFile: UFile, properties: Properties): Boolean {
        uFile.accept(CallExpressionVisitor(properties))
        // Reports found when the visited file set any properties.
        return properties.isNotEmpty()
    }

}
