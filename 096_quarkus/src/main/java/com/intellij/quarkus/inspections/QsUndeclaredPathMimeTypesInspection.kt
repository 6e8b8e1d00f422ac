/*
 * Flags JAX-RS resource methods in Quarkus modules that lack the @Consumes or @Produces
 * declaration their HTTP method annotation calls for, and offers to add one. The visitor is
 * disabled when the project has no REST library. Otherwise checkMethod handles each method of a
 * class carrying @Path, in either the javax.ws.rs or jakarta.ws.rs namespace, and maps annotation
 * names into that namespace. A missing annotation, looked for on both method and class, yields a
 * problem on the method name with two fixes, one per target. AddValueAnnotationFix inserts the
 * annotation with value "/" and then moves the caret to that value.
 */
package com.intellij.quarkus.inspections

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.codeInsight.intention.AddAnnotationFix
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiNameValuePair
import com.intellij.quarkus.QuarkusBundle
import com.intellij.quarkus.QuarkusConstants
import com.intellij.quarkus.QuarkusUtils
import com.intellij.util.PsiNavigateUtil
import com.intellij.ws.rest.constants.RSAnnotations
import com.intellij.ws.rest.utils.RSUtils
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.sourcePsiElement

class QsUndeclaredPathMimeTypesInspection : QsLocalInspectionTool() {
    /**
     * Returning the empty visitor means checkMethod is never reached for projects without a REST
     * library.
     */
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        if (!RSUtils.hasRestLibrary(holder.project)) {
            return PsiElementVisitor.EMPTY_VISITOR
        }
        return super.buildVisitor(holder, isOnTheFly)
    }

    override fun checkMethod(uMethod: UMethod, manager: InspectionManager, isOnTheFly: Boolean): Array<ProblemDescriptor>? {
        // Methods without a source anchor get no problems, and methods in non-Quarkus modules are
        // skipped.
        val nameIdentifier = uMethod.uastAnchor.sourcePsiElement ?: return ProblemDescriptor.EMPTY_ARRAY
        val psiMethod = uMethod.javaPsi
        val module = ModuleUtilCore.findModuleForPsiElement(psiMethod)
        if (module == null || !QuarkusUtils.hasQuarkusLibrary(module)) {
            return ProblemDescriptor.EMPTY_ARRAY
        }

        // Only methods of classes annotated with @Path are checked
        val containingClass = psiMethod.containingClass ?: return ProblemDescriptor.EMPTY_ARRAY
        // Flags 0 means only a @Path written on the class itself counts, from either javax.ws.rs or
        // jakarta.ws.rs; a jakarta.ws.rs one makes the method and MIME annotations jakarta.ws.rs ones too.
        val jakarta = AnnotationUtil.isAnnotated(containingClass, "jakarta.ws.rs.Path", 0)
        if (!jakarta && !AnnotationUtil.isAnnotated(containingClass, "javax.ws.rs.Path", 0)) {
            return ProblemDescriptor.EMPTY_ARRAY
        }
        // Example: with a jakarta @Path, inNamespace("javax.ws.rs.Consumes") gives
        // "jakarta.ws.rs.Consumes"; with a javax @Path the name is returned unchanged.
        fun inNamespace(fqn: String) = if (jakarta) fqn.replace("javax.ws.rs.", "jakarta.ws.rs.") else fqn

        // Only methods annotated with an HTTP method annotation are checked
        val methodIdentifier = uMethod.sourcePsi as? PsiModifierListOwner ?: return ProblemDescriptor.EMPTY_ARRAY
        // The method's source must be a PsiModifierListOwner, since the method-level fix needs
        // one. Any HTTP method annotation from the mapped list qualifies, and a method with none
        // is skipped.
        val annotatedMethod = AnnotationUtil.findAnnotation(psiMethod, RSAnnotations.HTTP_ANNOTATIONS.map(::inNamespace)) ?: return ProblemDescriptor.EMPTY_ARRAY

        val holder = ProblemsHolder(manager, nameIdentifier.containingFile, isOnTheFly)

        // The found name is turned back into its javax form, so the membership checks below see
        // the same name for both namespaces.
        val annotationFqn = annotatedMethod.qualifiedName!!.replace("jakarta.ws.rs.", "javax.ws.rs.")
        // The two checks are independent, so an HTTP method annotation listed in both sets raises
        // two problems on the same name identifier.
        if (QuarkusConstants.CONSUMES_ANNOTATIONS.contains(annotationFqn)) {
            val declaredConsumes = hasMimeAnnotation(psiMethod, containingClass, inNamespace(RSAnnotations.CONSUMES))
            if (!declaredConsumes) {
                // The message uses the short name, e.g. "Consumes", which is the same in both
                // namespaces.
                val annotation = StringUtil.getShortName(RSAnnotations.CONSUMES)
                holder.registerProblem(nameIdentifier, QuarkusBundle.message("inspection.message.undeclared.path.mime.types", annotation),
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, *createFixes(inNamespace(RSAnnotations.CONSUMES), methodIdentifier, containingClass))
            }
        }

        if (QuarkusConstants.PRODUCES_ANNOTATIONS.contains(annotationFqn)) {
            val declaredProduces = hasMimeAnnotation(psiMethod, containingClass, inNamespace(RSAnnotations.PRODUCES))
            if (!declaredProduces) {
                val annotation = StringUtil.getShortName(RSAnnotations.PRODUCES)
                holder.registerProblem(nameIdentifier, QuarkusBundle.message("inspection.message.undeclared.path.mime.types", annotation),
                        ProblemHighlightType.GENERIC_ERROR_OR_WARNING, *createFixes(inNamespace(RSAnnotations.PRODUCES), methodIdentifier, containingClass))
            }
        }

        return holder.resultsArray
    }

    /**
     * A declaration on the class covers all its methods, so finding it on either the class or the
     * method satisfies the check.
     */
    private fun hasMimeAnnotation(psiMethod: PsiMethod, containingClass: PsiClass, annotationFqn: String): Boolean {
        return AnnotationUtil.findAnnotation(containingClass, annotationFqn) != null
                || AnnotationUtil.findAnnotation(psiMethod, annotationFqn) != null
    }

    private fun createFixes(annotationFqn: String, owner: PsiModifierListOwner, containingClass: PsiModifierListOwner): Array<LocalQuickFix> {
        // Offers adding the annotation either to the method or to its class
        return arrayOf(AddValueAnnotationFix(annotationFqn, owner, genValueAttr(annotationFqn, owner)),
                AddValueAnnotationFix(annotationFqn, containingClass, genValueAttr(annotationFqn, containingClass)))
    }

    private fun genValueAttr(annotationFqn: String, owner: PsiModifierListOwner): Array<PsiNameValuePair> {
        val elementFactory = JavaPsiFacade.getInstance(owner.project).elementFactory
        // Example: for "jakarta.ws.rs.Produces" this parses @jakarta.ws.rs.Produces(value = "/")
        // in the owner's context and keeps only its attribute list, which the fix writes into the
        // annotation it adds.
        val annotation = elementFactory.createAnnotationFromText("@$annotationFqn(value = \"/\")", owner)
        return annotation.parameterList.attributes
    }

    /**
     * The empty trailing array means no other annotations are removed when this one is added.
     */
    class AddValueAnnotationFix(annotationFqn: String, modifierListOwner: PsiModifierListOwner, values: Array<PsiNameValuePair>) :
            AddAnnotationFix(annotationFqn, modifierListOwner, values, *arrayOf<String>()) {
        override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
            // super.invoke adds the annotation. The lookup that follows runs on startElement, the
            // owner the fix was built for, using myAnnotation, the qualified name given to
            // AddAnnotationFix. It stops quietly if the annotation is not found.
            super.invoke(project, file, startElement, endElement)
            
            // Moves the caret to the value of the added annotation
            val annotation = AnnotationUtil.findAnnotation(startElement as PsiModifierListOwner, myAnnotation) ?: return
            val value = AnnotationUtil.findDeclaredAttribute(annotation, "value")
            PsiNavigateUtil.navigate(value)
        }
    }
}
