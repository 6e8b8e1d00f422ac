/*
 * Reports CDI bean members declared private in Quarkus modules and offers a quick fix that removes
 * the modifier. checkClass gathers three kinds of candidates for one class: injected fields and
 * the methods owning injected parameters, observer methods, and disposer methods. It keeps only
 * candidates whose nearest enclosing class is the checked one. Each private candidate goes through
 * reportPrivateModifier, which highlights the private keyword itself and records the member in a
 * per-call set, so a member reached more than once is reported once. RemovePrivateModifierFix
 * later walks from that keyword up to its member and clears the flag.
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
import org.jetbrains.uast.toUElement
import org.jetbrains.uast.toUElementOfExpectedTypes

class QsPrivateBeanMembersInspection : QsLocalInspectionTool() {
    override fun checkClass(uClass: UClass, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        // Without a source anchor for the class there is nothing to attach problems to, so nothing
        // is reported.
        val nameIdentifier = uClass.uastAnchor.sourcePsiElement ?: return ProblemDescriptor.EMPTY_ARRAY
        val psiClass = uClass.javaPsi
        val module = ModuleUtilCore.findModuleForPsiElement(psiClass)
        // Non-Quarkus modules, and elements outside any module, are skipped entirely.
        if (module == null || !QuarkusUtils.hasQuarkusLibrary(module)) {
            return ProblemDescriptor.EMPTY_ARRAY
        }

        // All problems from this call collect in this one holder, whose array is returned at the
        // end.
        val holder = ProblemsHolder(manager, nameIdentifier.containingFile, isOnTheFly)
        // Keeps track of already reported members to avoid duplicate problems
        val reportedOwners = hashSetOf<PsiElement>()

        for (ip in CdiInjectionUtils.getInjectionPoints(psiClass)) {
            // Injection points whose owner's nearest enclosing class differs from psiClass, such
            // as members of nested classes, are skipped.
            if (isInjectionPointDefinedInClass(psiClass, ip)) {
                val ipOwner = ip.owner
                if (!ipOwner.isValid) continue
                // A parameter injection point reports the method that declares it, so a private
                // method with two injected parameters reaches reportPrivateModifier twice but is
                // reported once through reportedOwners.
                val uElement = ipOwner.toUElementOfExpectedTypes(UField::class.java, UParameter::class.java)
                if (uElement is UFieldEx) {
                    if (uElement.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                        reportPrivateModifier(uElement, holder, reportedOwners)
                    }
                } else if (uElement is UParameterEx) {
                    val ipParent = uElement.uastParent
                    if (ipParent is UMethod && ipParent.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                        reportPrivateModifier(ipParent, holder, reportedOwners)
                    }
                }
            }
        }

        // Observer and disposer methods are filtered the same way and share the same set, so a
        // method already reported as an injection target is not reported again.
        for (observesMethod in CdiCommonUtils.getObservesMethods(psiClass)) {
            if (isMethodDefinedInClass(psiClass, observesMethod)) {
                val uElement = observesMethod.toUElement(UMethod::class.java)
                if (uElement != null && uElement.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                    reportPrivateModifier(uElement, holder, reportedOwners)
                }
            }
        }

        for (disposerMethod in CdiCommonUtils.getDisposerMethods(psiClass)) {
            if (isMethodDefinedInClass(psiClass, disposerMethod)) {
                val uElement = disposerMethod.toUElement(UMethod::class.java)
                if (uElement != null && uElement.javaPsi.hasModifierProperty(PsiModifier.PRIVATE)) {
                    reportPrivateModifier(uElement, holder, reportedOwners)
                }
            }
        }
        
        return holder.resultsArray
    }

    private fun reportPrivateModifier(uElement: UElement, holder: ProblemsHolder, reportedMembers: MutableSet<PsiElement>) {
        val sourcePsi = uElement.sourcePsi
        if (reportedMembers.contains(sourcePsi)) return
        
        // Only a source element that is a PsiModifierListOwner is inspected; for any other kind,
        // or a missing modifier list, nothing is reported or recorded.
        if (sourcePsi is PsiModifierListOwner) {
            val modifiers = sourcePsi.modifierList?.children
            if (modifiers != null) {
                for (modifier in modifiers) {
                    // The problem is placed on the private keyword element rather than the whole
                    // member, and the scan stops at the first match.
                    if (modifier.textMatches(PsiModifier.PRIVATE)) {
                        reportedMembers.add(sourcePsi)
                        holder.registerProblem(modifier, QuarkusBundle.message("inspection.message.private.bean.members"), 
                                ProblemHighlightType.GENERIC_ERROR_OR_WARNING, RemovePrivateModifierFix())
                        return
                    }
                }
            }
        }
    }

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

        override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
            var problemElement = descriptor.psiElement
            if (problemElement == null || !problemElement.isValid) return
            // The problem element is the private keyword, so the fix climbs strictly above it to
            // the nearest modifier-list owner, the field or method, before clearing the modifier.
            if (problemElement !is PsiModifierListOwner) {
                problemElement = PsiTreeUtil.getParentOfType(problemElement, PsiModifierListOwner::class.java, true)
            }
            
            if (problemElement is PsiModifierListOwner) {
                problemElement.modifierList?.setModifierProperty(PsiModifier.PRIVATE, false)
            }
        }
    }
}
