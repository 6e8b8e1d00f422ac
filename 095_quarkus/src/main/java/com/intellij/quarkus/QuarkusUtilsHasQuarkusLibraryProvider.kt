/*
 * Computes the cached project-wide flag for QuarkusUtils.hasQuarkusLibrary by resolving the marker
 * class in the project's full scope, with dependencies chosen so the cache is dropped when indexes
 * or roots change.
 */
package com.intellij.quarkus

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.ProjectScope
import com.intellij.psi.util.CachedValueProvider

internal class QuarkusUtilsHasQuarkusLibraryProvider(private val project: Project) :
    CachedValueProvider<Boolean> {
    override fun compute(): CachedValueProvider.Result<Boolean> {
        val dumbService = DumbService.getInstance(project)
        // Class lookup needs indexes, so during dumb mode this answers false and ties the result
        // to the dumb-mode tracker so it is recomputed afterwards.
        if (dumbService.isDumb) {
            return CachedValueProvider.Result.create(false, dumbService.modificationTracker)
        }

        val foundMarkerClass = JavaPsiFacade.getInstance(project)
            .findClass(QuarkusConstants.QUARKUS_MARKER_CLASS, ProjectScope.getAllScope(project)) != null

        return CachedValueProvider.Result.createSingleDependency(
            foundMarkerClass, ProjectRootManager.getInstance(project)
        )
    }
}
