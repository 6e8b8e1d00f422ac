/*
 * Decides whether a file is indexed for duplicates. It requires a duplicate scope for the file
 * type that is enabled and accepts the file. The file must also be in project content and not
 * under a directory named generated. Its length must be under the registry size limit. Test
 * sources are indexed only when the registry flag allows it.
 */
@file:JvmName("HashIndexFileFilterKt")

package com.jetbrains.clones.index

import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jetbrains.annotations.NonNls

fun isIndexed(project: Project, file: VirtualFile): Boolean {
    val duplicateScope = DuplicateScopeExtension.findDuplicateScope(file.getFileType()) ?: return false
    // The checks short-circuit from left to right, so later index and registry lookups run only
    // for files that pass the earlier ones.
    return isEnabledForFile(duplicateScope, project, file) &&
           ProjectFileIndex.getInstance(project).isInContent(file) &&
           !file.isInGeneratedDir() &&
           file.getLength() < Registry.intValue("duplicates.index.file.maxSize") &&
           project.isTestEnabled(file)
}

private fun isEnabledForFile(duplicateScope: DuplicateScope, project: Project, file: VirtualFile): Boolean {
    return duplicateScope.indexConfiguration.isEnabled && duplicateScope.acceptsFile(project, file)
}

// Test sources are indexed only when the registry allows it.
private fun Project.isTestEnabled(file: VirtualFile): Boolean {
    return if (ProjectFileIndex.getInstance(this).isInTestSourceContent(file)) Registry.`is`("duplicates.index.file.test.enable") else true
}

/**
 * Any containing directory named generated excludes the file, at whatever depth it sits.
 */
@NonNls
private fun VirtualFile.isInGeneratedDir(): Boolean = VfsUtilCore.findContainingDirectory(this, "generated") != null
