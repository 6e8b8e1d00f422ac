/*
 * Adds gutter icons to public instance methods that Spring messaging listener metadata ties to
 * queue destinations, letting the user navigate to places that use those destinations. The batch
 * overload first checks, once per element list, that the project has Spring facets, the Spring
 * library and at least one of the AMQP, JMS or Kafka libraries, and only then hands over to the
 * superclass. The per-element overload resolves a method's listener semantic elements, gathers
 * their destinations and builds one marker whose targets are turned into searchable elements
 * through MQ_CONVERTER.
 */
package com.intellij.spring.messaging.providers

import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider
import com.intellij.microservices.mq.MQDestinationAnchor
import com.intellij.microservices.mq.references.MQReference
import com.intellij.microservices.utils.UsagesNavigationGutterIconBuilder
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiModifier
import com.intellij.semantic.SemService
import com.intellij.spring.SpringLibraryUtil
import com.intellij.spring.messaging.SpringMessagingBundle
import com.intellij.spring.messaging.jam.mq.SpringMQListener
import com.intellij.spring.model.utils.SpringCommonUtils
import com.intellij.util.NotNullFunction
import icons.MicroservicesIcons
import javax.swing.Icon
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.toUElementOfExpectedTypes

class SpringMQLineMarkerProvider : RelatedItemLineMarkerProvider() {

  override fun getId(): String = "SpringMQLineMarkerProvider"

  override fun getIcon(): Icon = MicroservicesIcons.Gutter.MessageQueueReceiver

  override fun getName(): String = SpringMessagingBundle.message("spring.mq.line.markers.name")

  override fun collectNavigationMarkers(
    elements: MutableList<out PsiElement>,
    result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>,
    forNavigation: Boolean
  ) {
    // All elements are taken to share the project of the first one; an empty list yields no
    // markers at all.
    val project = elements.firstOrNull()?.project ?: return
    if (!SpringCommonUtils.hasSpringFacets(project) || !SpringLibraryUtil.hasSpringLibrary(project)) {
      return
    }
    if (!SpringMQUtils.hasSpringAmqpLibrary(project) && !SpringMQUtils.hasSpringJmsLibrary(project) && !SpringMQUtils.hasSpringKafkaLibrary(project)) {
      return
    }
    // The superclass then calls the single-element overload for each element.
    super.collectNavigationMarkers(elements, result, forNavigation)
  }

  override fun collectNavigationMarkers(element: PsiElement, result: MutableCollection<in RelatedItemLineMarkerInfo<PsiElement>>) {
    // Elements that do not convert to a UAST method get no marker.
    val uMethod = element.toUElementOfExpectedTypes(UMethod::class.java) ?: return
    val psiMethod = uMethod.javaPsi
    // Non-public methods, static methods and constructors are skipped before any listener lookup.
    if (!psiMethod.hasModifierProperty(PsiModifier.PUBLIC) || psiMethod.hasModifierProperty(PsiModifier.STATIC) || psiMethod.isConstructor) return
    // The marker is placed on the method's UAST anchor, not on the method element itself; without
    // an anchor no marker is made.
    val anchor = uMethod.uastAnchor?.sourcePsi ?: return

    // Several listener elements may describe one method, so their destinations are flattened into
    // one list.
    val listeners = SemService.getSemService(psiMethod.project).getSemElements(SpringMQListener.SPRING_MQ_LISTENER_KEY, psiMethod)
    val relatedMqTargets = listeners.flatMap { it.mqDestinations }

    if (relatedMqTargets.isEmpty()) return

    // MQ_CONVERTER maps each anchor to a searchable element for usage search; an anchor whose
    // psiElement is null adds no navigation target.
    val builder =
      UsagesNavigationGutterIconBuilder.create(MicroservicesIcons.Gutter.MessageQueueReceiver, MQ_CONVERTER).setTargets(relatedMqTargets)

    // With exactly one target the tooltip names its destination, e.g. a single listener on
    // "orders" shows that name; with two or more a generic tooltip and a popup title are used
    // instead.
    if (relatedMqTargets.size == 1) {
      builder.setTooltipText(SpringMessagingBundle.message("spring.mq.line.markers.tooltip.single",
                                                           relatedMqTargets.first().destination.name))
    }
    else {
      builder.setTooltipText(SpringMessagingBundle.message("spring.mq.line.markers.tooltip"))
        .setPopupTitle(SpringMessagingBundle.message("spring.mq.line.markers.popupTitle"))
    }
    val info = builder.createLineMarkerInfo(anchor)
    result.add(info)
  }

  companion object {

    // Maps a destination anchor to a searchable element for usages navigation
    private val MQ_CONVERTER: NotNullFunction<MQDestinationAnchor, Collection<PsiElement>> = NotNullFunction { info ->
      info.psiElement?.let { psiElement ->
        listOf(MQReference.createSearchableElement(psiElement.project, info.destination))
      } ?: emptyList()
    }
  }
}
