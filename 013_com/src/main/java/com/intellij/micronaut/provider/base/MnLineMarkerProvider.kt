/*
 * Routes each PSI element the IDE visits to one of five overridable hooks, chosen by the UAST
 * element that owns the identifier: a class, method, method parameter or field, or else a method
 * call. Every hook writes into the same result collection passed down from
 * collectNavigationMarkers. Subclasses override only the hooks they need and build their markers
 * through marker.
 */
package com.intellij.micronaut.provider.base

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider
import com.intellij.micronaut.utils.MnLineMarkerBuilder
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.psi.PsiElement

import javax.swing.Icon

import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UFieldEx
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UastCallKind
import org.jetbrains.uast.getUParentForIdentifier
import org.jetbrains.uast.toUElement

abstract class MnLineMarkerProvider : RelatedItemLineMarkerProvider() {
    override fun collectNavigationMarkers(element: PsiElement, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
        // Matching on the identifier's owning element means a declaration is handled through its
        // name token, not through every PSI element inside it.
        val uParent = getUParentForIdentifier(element)
        when {
            uParent is UClass -> annotateClass(uParent, result)
            uParent is UMethod -> annotateMethod(uParent, result)
            // Only parameters whose direct UAST parent is a method reach the hook; other
            // parameters get no marker.
            uParent is UParameter -> if (uParent.uastParent is UMethod) annotateMethodParameter(uParent, result)
            uParent is UFieldEx -> annotateField(uParent, result)
            else -> {
                // Fallback for elements that own no declaration: the element itself is converted
                // to a call expression, and the kind check excludes constructor calls and other
                // non-method calls.
                val uCallExpression = element.toUElement(UCallExpression::class.java)
                if (uCallExpression != null && uCallExpression.kind == UastCallKind.METHOD_CALL) {
                    annotateMethodCall(uCallExpression, result)
                }
            }
        }
    }

    /**
     * The default hooks add nothing, so an unoverridden hook leaves result unchanged.
     */
    protected open fun annotateClass(uClass: UClass, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>): Unit = Unit

    protected open fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>): Unit = Unit

    protected open fun annotateMethodParameter(uParameter: UParameter, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>): Unit = Unit

    protected open fun annotateField(uField: UFieldEx, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>): Unit = Unit

    protected open fun annotateMethodCall(uMethodCall: UCallExpression, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>): Unit = Unit

    protected fun marker(identifier: PsiElement,
                         icon: Icon,
                         tooltipText: String): RelatedItemLineMarkerInfo<PsiElement> {
        // Produces a left-aligned gutter icon with a tooltip and an empty target list, so the
        // marker offers nothing to navigate to.
        return MnLineMarkerBuilder
            .create(icon)
            .setAlignment(GutterIconRenderer.Alignment.LEFT)
            .setTooltipText(tooltipText)
            .setTargets(emptyList<PsiElement>())
            .createLineMarkerInfo(identifier)
    }
}
