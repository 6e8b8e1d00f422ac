/*
 * Reports 'private' on CDI members declared in a class: injection-point fields, methods with
 * injection-point parameters, observer methods and disposer methods, each with a quick fix that
 * removes the modifier. checkClass runs only once the class's module sees the Quarkus marker
 * class. It takes members from three CDI queries, keeps those owned by the class itself and passes
 * each private one to reportPrivateModifier. That helper highlights the 'private' keyword in a
 * ProblemsHolder and records the member in a set shared across the passes.
 */
package com.intellij.quarkus.inspections

import com.intellij.cdi.beans.InjectionPointDescriptor
import com.intellij.cdi.utils.CdiCommonUtils
import com.intellij.cdi.utils.CdiInjectionUtils
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentOfType
import com.intellij.quarkus.QuarkusBundle
import com.intellij.quarkus.QuarkusUtils
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UField
import org.jetbrains.uast.UFieldEx
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UParameterEx
import org.jetbrains.uast.sourcePsiElement
import org.jetbrains.uast.toUElementOfExpectedTypes
import org.jetbrains.uast.toUElementOfType

/**
 * The injection point (a field, a method parameter) shouldn't be private (private scope).
 * The observer method shouldn't be private (private scope)
 * The disposer method shouldn't be private (private scope)
 */
class QsPrivateBeanMembersInspection : QsLocalInspectionTool() {
    /**
     * Narrows the project-wide check done by the base visitor to this class's module and its
     * dependencies.
     */
    override fun checkClass(
        uClass: UClass,
        manager: InspectionManager,
        isOnTheFly: Boolean
    ): Array<ProblemDescriptor> {
        // Problems are anchored in the file of the class's identifier, so a class with no anchor
        // yields no problems.
        val nameIdentifier = uClass.uastAnchor?.sourcePsiElement ?: return ProblemDescriptor.EMPTY_ARRAY
        val psiClass = uClass.javaPsi
        val module = ModuleUtilCore.findModuleForPsiElement(psiClass)
        if (module == null || !QuarkusUtils.hasQuarkusLibrary(module)) {
            return ProblemDescriptor.EMPTY_ARRAY
        }

        val holder = ProblemsHolder(manager, nameIdentifier.containingFile, isOnTheFly)
        // Shared by all three passes below, so a member found by more than one query, or a method
        // with several injected parameters, is reported once.
        val reportedMembers = hashSetOf<PsiElement>()

        CdiInjectionUtils.getInjectionPoints(psiClass).forEach {
            // Only members declared directly in this class count; members that are inherited or
            // belong to a nested class are left to the check of their own class.
            if (isInjectionPointDefinedInClass(psiClass, it)) {
                val owner = it.owner
                if (owner.isValid) {
                    // A field is flagged itself, but a parameter has no access modifier, so its
                    // enclosing method is checked and flagged instead.
                    when (val uElement = owner.toUElementOfExpectedTypes(UField::class.java, UParameter::class.java)) {
                        is UFieldEx ->
                            if (uElement.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                                reportPrivateModifier(uElement, holder, reportedMembers)
                            }
                        is UParameterEx ->
                            when (val uParameterParent = uElement.uastParent) {
                                is UMethod ->
                                    if (uParameterParent.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                                        reportPrivateModifier(uParameterParent, holder, reportedMembers)
                                    }
                            }
                    }
                }
            }
        }

        // Observer methods, and disposer methods below, get the same private check as injection
        // points.
        CdiCommonUtils.getObservesMethods(psiClass).forEach {
            if (isMethodDefinedInClass(psiClass, it)) {
                it.toUElementOfType<UMethod>()?.let { uMethod ->
                    if (uMethod.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                        reportPrivateModifier(uMethod, holder, reportedMembers)
                    }
                }
            }
        }

        CdiCommonUtils.getDisposerMethods(psiClass).forEach {
            if (isMethodDefinedInClass(psiClass, it)) {
                it.toUElementOfType<UMethod>()?.let { uMethod ->
                    if (uMethod.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                        reportPrivateModifier(uMethod, holder, reportedMembers)
                    }
                }
            }
        }

        return holder.resultsArray
    }

    /**
     * Flags the literal 'private' token in the member's modifier list; if the source element is
     * not a modifier list owner or has no such token, nothing is reported and the member is not
     * marked.
     */
    private fun reportPrivateModifier(
        uElement: UElement,
        holder: ProblemsHolder,
        reportedMembers: MutableSet<PsiElement>
    ) {
        val sourcePsi = uElement.sourcePsi
        // skip already reported members
        if (sourcePsi in reportedMembers) return

        (sourcePsi as? PsiModifierListOwner)
            ?.modifierList
            ?.children
            ?.forEach { modifier ->
                if (modifier.textMatches(PsiModifier.PRIVATE)) {
                    // The member is marked only once a token is found, and the successful cast
                    // above means sourcePsi is non-null here.
                    reportedMembers.add(sourcePsi!!)
                    holder.registerProblem(modifier,
                        QuarkusBundle.message("inspection.message.private.bean.members"),
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                        RemovePrivateModifierFix())
                    // Stops after the first matching token, so one member gets at most one
                    // problem.
                    return
                }
            }
    }

    /**
     * Compares against the owner's nearest enclosing class, so a field in a nested class does not
     * match the outer class.
     */
    private fun isInjectionPointDefinedInClass(psiClass: PsiClass, ip: InjectionPointDescriptor): Boolean {
        return psiClass == PsiTreeUtil.getParentOfType(ip.owner, PsiClass::class.java)
    }

    private fun isMethodDefinedInClass(psiClass: PsiClass, psiMethod: PsiMethod): Boolean {
        return psiClass == PsiTreeUtil.getParentOfType(psiMethod, PsiClass::class.java)
    }

    private class RemovePrivateModifierFix : LocalQuickFix {
        override fun getFamilyName(): String {
            return QuarkusBundle.message("inspection.fix.remove.private.modifier")
        }

        /**
         * The problem element is the 'private' keyword, which is not itself a modifier list owner,
         * so the fix walks up to the enclosing field or method and clears PRIVATE on its modifier
         * list.
         */
        override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
            // remove 'private' modifier
            var problemElement: PsiElement? = descriptor.psiElement ?: return
            if (problemElement == null || !problemElement.isValid) return

            if (problemElement !is PsiModifierListOwner) {
                problemElement = problemElement.parentOfType(PsiModifierListOwner::class)
            }

            if (problemElement is PsiModifierListOwner) {
                problemElement.modifierList?.setModifierProperty(PsiModifier.PRIVATE, false)
            }
        }
    }
}
