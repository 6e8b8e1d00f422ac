/*
 * Decides whether a PSI class can be, or is, a Micronaut bean, and whether a project or module can
 * see Micronaut at all. A class must first pass the structural candidate filter. Its bean mapping
 * is then looked up in the JAM service under the member bean key. A class counts as mapped only
 * when that lookup is non-null and the Micronaut Bean annotation class resolves in the project.
 */
package com.intellij.micronaut

import com.intellij.jam.JamService
import com.intellij.micronaut.jam.beans.JamPsiMemberMicronautBean
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiTypeParameter
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiUtil
import org.jetbrains.annotations.Contract

object MicronautUtils {

    @Contract(value = "null -> false")
    fun isBeanCandidateClass(psiClass: PsiClass?): Boolean {
        // Rejects type parameters, private classes, annotation types, classes without a qualified
        // name, and local or anonymous classes. For example, a private nested class or an
        // anonymous Runnable fails here, before any JAM lookup.
        return psiClass != null && psiClass !is PsiTypeParameter &&
                !psiClass.hasModifierProperty(PsiModifier.PRIVATE) &&
                !psiClass.isAnnotationType &&
                psiClass.qualifiedName != null &&
                !PsiUtil.isLocalOrAnonymousClass(psiClass)
    }

    @Contract(value = "null -> false")
    fun isBeanMappedClass(psiClass: PsiClass?): Boolean {
        if (psiClass == null) return false
        if (!isBeanCandidateClass(psiClass)) {
            return false
        }
        // The library check comes first, so the JAM lookup is skipped entirely in projects where
        // the Bean annotation class does not resolve.
        return hasMicronautLibrary(psiClass.project) && isStereotypeComponentOrMeta(psiClass)
    }

    fun getBeanMapping(psiClass: PsiClass): JamPsiMemberMicronautBean<*>? {
        if (!isBeanCandidateClass(psiClass)) {
            return null
        }
        val jamService = JamService.getJamService(psiClass.project)
        return jamService.getJamElement(JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY, psiClass)
    }

    /**
     * Checks whether project has Micronaut library in classpath.
     */
    fun hasMicronautLibrary(project: Project): Boolean {
        // Uses allScope, so the annotation class found in any library or source of the project
        // counts, regardless of which module it belongs to.
        return JavaPsiFacade.getInstance(project).findClass("io.micronaut.context.annotation.Bean", GlobalSearchScope.allScope(project)) != null
    }

    /**
     * Checks whether module has Micronaut library in its runtime dependencies.
     */
    fun hasMicronautLibrary(module: Module): Boolean {
        val scope: GlobalSearchScope = GlobalSearchScope.moduleRuntimeScope(module, false)
        return JavaPsiFacade.getInstance(module.project).findClass("io.micronaut.context.annotation.Bean", scope) != null
    }

    private fun isStereotypeComponentOrMeta(psiClass: PsiClass): Boolean {
        if (!isBeanCandidateClass(psiClass)) {
            return false
        }
        val jamService = JamService.getJamService(psiClass.project)
        return jamService.getJamElement(JamPsiMemberMicronautBean.PSI_MEMBER_BEAN_JAM_KEY, psiClass) != null
    }
}
