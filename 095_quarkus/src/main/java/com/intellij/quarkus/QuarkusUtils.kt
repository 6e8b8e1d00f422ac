/*
 * Tells whether Quarkus is available by looking up its marker class, either for the whole project
 * with a cached result or for one module without caching.
 */
package com.intellij.quarkus

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValuesManager
import com.intellij.ultimate.PluginVerifier

object QuarkusUtils {
    fun hasQuarkusLibrary(project: Project): Boolean {
        return CachedValuesManager.getManager(project)
            .getCachedValue(project, QuarkusUtilsHasQuarkusLibraryProvider(project))
    }

    /**
     * Searches the module plus its dependencies and libraries on every call, so the answer can
     * differ between modules of one project.
     */
    fun hasQuarkusLibrary(module: Module): Boolean {
        val javaPsiFacade = JavaPsiFacade.getInstance(module.project)
        return javaPsiFacade.findClass(
            QuarkusConstants.QUARKUS_MARKER_CLASS,
            GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
        ) != null
    }

    init {
        PluginVerifier.verifyUltimatePlugin()
    }
}
