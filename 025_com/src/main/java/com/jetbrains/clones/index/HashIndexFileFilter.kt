/*
 * Lets the index accept a file only when it belongs to a project and isIndexed approves it for
 * that project.
 */
package com.jetbrains.clones.index

import com.intellij.openapi.project.Project
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.IndexedFile

class HashIndexFileFilter : FileBasedIndex.ProjectSpecificInputFilter {
    override fun acceptInput(file: IndexedFile): Boolean {
        val project: Project = file.getProject() ?: return false
        return isIndexed(project, file.file)
    }
}
