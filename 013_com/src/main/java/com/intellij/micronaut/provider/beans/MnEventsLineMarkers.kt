/*
 * Adds gutter markers for Micronaut events, and only in projects that have the Micronaut library.
 * Event classes get a plain marker. A method in a bean-mapped class gets at most one marker:
 * scheduled, lifecycle, or event listener. The listener marker opens a popup of the places that
 * publish its event type. Each publish-event call gets a marker listing the matching listeners.
 * Both lookups resolve an event type and query MnEventUtils within the module that contains the
 * element.
 */
package com.intellij.micronaut.provider.beans

import com.intellij.codeInsight.AnnotationUtil
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.ide.util.DefaultPsiElementCellRenderer
import com.intellij.micronaut.MicronautBundle
import com.intellij.micronaut.MicronautUtils
import com.intellij.micronaut.events.MnEventUtils
import com.intellij.micronaut.jam.beans.MnBeansConstants
import com.intellij.micronaut.jam.beans.MnScheduled
import com.intellij.micronaut.provider.base.MnLineMarkerProvider
import com.intellij.micronaut.utils.MnLineMarkerBuilder
import com.intellij.openapi.editor.markup.GutterIconRenderer
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier
import icons.JavaUltimateIcons
import javax.swing.Icon
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.sourcePsiElement
import org.jetbrains.uast.toUElementOfType

class MnEventsLineMarkers : MnLineMarkerProvider() {

    override fun getName(): String? =
        MicronautBundle.message("micronaut.event.markers")

    override fun getIcon(): Icon? = JavaUltimateIcons.Cdi.Gutter.Listener

    override fun collectNavigationMarkers(
        elements: List<PsiElement>,
        result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>,
        forNavigation: Boolean
    ) {
        // Only the first element is used, and only to reach the project; an empty list adds no
        // markers.
        val psiElement = elements.firstOrNull() ?: return
        if (MicronautUtils.hasMicronautLibrary(psiElement.project)) {
            super.collectNavigationMarkers(elements, result, forNavigation)
        }
    }

    override fun annotateClass(uClass: UClass, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
        // Without a source anchor there is nothing to attach the marker to, so the class is
        // skipped.
        val identifier = uClass.uastAnchor?.sourcePsiElement ?: return
        val javaPsi = uClass.javaPsi
        if (MnEventUtils.isEventClass(javaPsi)) {
            val icon = JavaUltimateIcons.Cdi.Gutter.Event
            result.add(marker(identifier, icon, MicronautBundle.message("micronaut.event.class.tooltip.text")))
        }
    }

    override fun annotateMethod(uMethod: UMethod, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
        val identifier = uMethod.uastAnchor?.sourcePsiElement ?: return
        val psiMethod = uMethod.javaPsi

        val containingClass = psiMethod.containingClass ?: return
        // Static methods, abstract methods, constructors and methods of classes that are not
        // bean-mapped never get a marker here.
        if (psiMethod.hasModifierProperty(PsiModifier.STATIC) || psiMethod.hasModifierProperty(PsiModifier.ABSTRACT) ||
            psiMethod.isConstructor || !MicronautUtils.isBeanMappedClass(containingClass)
        ) {
            return
        }

        // The checks run in order and the first match wins. A method that is both scheduled and an
        // event listener gets only the scheduled marker, so it has no publisher popup.
        val info = if (isScheduledMethod(psiMethod)) {
            val icon = JavaUltimateIcons.Cdi.Gutter.ScheduledEvent
            marker(identifier, icon, MicronautBundle.message("micronaut.scheduled.method.tooltip.text"))
        } else if (isLifecycleMethod(psiMethod)) {
            val icon = JavaUltimateIcons.Cdi.Gutter.Publisher
            marker(identifier, icon, MicronautBundle.message("micronaut.lifecycle.method.tooltip.text"))
        } else if (MnEventUtils.isEventListenerMethod(psiMethod)) {
            // Publisher targets are computed when the marker is built, not when the popup opens.
            MnLineMarkerBuilder.create(JavaUltimateIcons.Cdi.Gutter.Publisher)
                .setAlignment(GutterIconRenderer.Alignment.LEFT)
                .setPopupTitle(MicronautBundle.message("micronaut.event.publishers.popup.title"))
                .setEmptyPopupText(MicronautBundle.message("micronaut.event.publishers.popup.empty"))
                .setTargets(findEventPublishers(psiMethod))
                .setTooltipText(MicronautBundle.message("micronaut.event.listener.tooltip.text"))
                .setCellRenderer(getPublishEventRenderer())
                .createLineMarkerInfo(identifier)
        } else {
            null
        }

        // The value is null when none of the three categories matched, and then nothing is added.
        info?.let { result.add(it) }
    }

    override fun annotateMethodCall(
        uMethodCall: UCallExpression,
        result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>
    ) {
        if (!MnEventUtils.isPublishEventExpression(uMethodCall)) {
            return
        }

        // The call must have both a source element (used to find listeners) and a method
        // identifier (the marker anchor); if either is missing, no marker is added.
        val sourcePsi = uMethodCall.sourcePsi ?: return
        val identifier = uMethodCall.methodIdentifier?.sourcePsiElement ?: return
        val info = MnLineMarkerBuilder.create(JavaUltimateIcons.Cdi.Gutter.Listener)
            .setAlignment(GutterIconRenderer.Alignment.LEFT)
            .setPopupTitle(MicronautBundle.message("micronaut.event.listeners.popup.title"))
            .setEmptyPopupText(MicronautBundle.message("micronaut.event.listeners.popup.empty"))
            .setTargets(findEventListeners(sourcePsi))
            .setTooltipText(MicronautBundle.message("micronaut.event.publisher.tooltip.text"))
            .createLineMarkerInfo(identifier)

        result.add(info)
    }

    private fun getPublishEventRenderer(): DefaultPsiElementCellRenderer {
        return MnPublishEventRenderer()
    }

    private fun isLifecycleMethod(psiMethod: PsiMethod): Boolean {
        // Flags 0 means only annotations declared directly on this method count, not ones
        // inherited from overridden methods.
        return AnnotationUtil.isAnnotated(psiMethod, MnBeansConstants.LIFECYCLE_METHODS, 0)
    }

    private fun isScheduledMethod(psiMethod: PsiMethod): Boolean {
        // Any JAM element found for the method makes it count as scheduled.
        return MnScheduled.META.getJamElement(psiMethod) != null
    }

    private fun findEventPublishers(psiMethod: PsiMethod): Collection<PsiElement> {
        // Only single-parameter methods are treated as receiving an event. For example, a listener
        // taking (Event, String) gets an empty target list, and the popup shows its empty text.
        if (psiMethod.parameterList.parametersCount != 1) {
            return emptyList()
        } else {
            val eventType = psiMethod.parameterList.parameters[0].type
            // Only valid class types are looked up; primitive or array parameter types yield no
            // publishers.
            if (eventType.isValid && eventType is PsiClassType) {
                val module = ModuleUtilCore.findModuleForPsiElement(psiMethod) ?: return emptyList()
                val publishPoints = MnEventUtils.getPublishPoints(module, eventType)
                // Publish points whose element is null are dropped. The navigation element is used
                // so that a click goes to the navigable source.
                return buildList(publishPoints.size) {
                    for (point in publishPoints) {
                        val element = point.element
                        if (element != null) {
                            add(element.navigationElement)
                        }
                    }
                }
            } else {
                return emptyList()
            }
        }
    }

    /**
     * Reconverts the PSI to a UAST call so the argument list can be read.
     */
    private fun findEventListeners(psiElement: PsiElement): Collection<PsiElement> {
        val module = ModuleUtilCore.findModuleForPsiElement(psiElement) ?: return emptyList()
        val expression = psiElement.toUElementOfType<UCallExpression>() ?: return emptyList()
        // Only calls with exactly one argument are matched. The static type of that argument
        // selects which listeners are returned.
        if (expression.valueArgumentCount != 1) {
            return emptyList()
        } else {
            // An argument whose type cannot be resolved gives no listeners.
            val expressionType = expression.valueArguments[0].expressionType ?: return emptyList()
            val listeners = MnEventUtils.getEventListeners(module, expressionType)
            return buildList(listeners.size) {
                listeners.forEach {
                    // Listeners without a resolved method are skipped.
                    val m = it.method
                    if (m != null) {
                        add(m.navigationElement)
                    }
                }
            }
        }
    }
}
