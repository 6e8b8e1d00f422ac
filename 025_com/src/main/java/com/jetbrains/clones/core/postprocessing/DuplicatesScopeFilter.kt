/*
 * Narrows a clone's duplicate list to the fragments that lie within a chosen scope relative to its
 * main fragment. restrict picks a path by scope, and EVERYWHERE returns the clone unchanged. Each
 * other path filters the duplicates and returns a new TextClone with the same main fragment, or
 * null when no duplicate is left.
 */
package com.jetbrains.clones.core.postprocessing

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.jetbrains.clones.configuration.RestrictedDuplicateScope
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

class DuplicatesScopeFilter(val project: Project) {
    private fun findModule(fragment: TextFragment): Module? = ModuleUtil.findModuleForFile(fragment.file, project)
    private fun isInTestSource(textFragment: TextFragment): Boolean =
        ProjectFileIndex.getInstance(project).isInTestSourceContent(textFragment.file)

    fun restrict(clone: TextClone, scope: RestrictedDuplicateScope): TextClone? {
        return when (scope) {
            RestrictedDuplicateScope.DEPENDED_MODULES -> restrictToDependedModules(clone)

            RestrictedDuplicateScope.SAME_MODULE -> restrictToSameModule(clone)

            RestrictedDuplicateScope.SAME_FILE -> restrictToSameFile(clone)

            RestrictedDuplicateScope.EVERYWHERE -> clone
        }
    }

    private fun restrictToDependedModules(clone: TextClone): TextClone? {
        val moduleMgr = ModuleManager.getInstance(project)
        // If the main fragment's file belongs to no module, the whole clone is dropped, not only
        // its duplicates.
        val mainModule = findModule(clone.main) ?: return null

        // The closure is built once per clone and is given the main module and each duplicate's
        // module, which may be null.
        val test = DuplicatesScopeFilterRestrictToDependedModulesClosure(moduleMgr)
        val dups = clone.duplicates.filter { test(mainModule, findModule(it)) }

        return if (dups.isNotEmpty()) TextClone(clone.main, dups) else null
    }

    private fun restrictToSameModule(clone: TextClone): TextClone? {
        val module = findModule(clone.main) ?: return null

        // A duplicate whose file has no module yields null, which never equals the non-null main
        // module, so it is dropped.
        val dups = clone.duplicates.filter { module == findModule(it) }
        return if (dups.isNotEmpty()) TextClone(clone.main, dups) else null
    }

    private fun restrictToSameFile(clone: TextClone): TextClone? {
        val main = clone.main
        // Only the file is compared, so a duplicate that overlaps the main fragment in the same
        // file is kept.
        val dups = clone.duplicates.filter { it.file == main.file }

        return if (dups.isNotEmpty()) TextClone(main, dups) else null
    }
}
