/*
 * Models Spring's JmsListener annotation on a method as a JAM element that reports the queue it
 * receives from. The annotation meta declares the destination and containerFactory attributes, and
 * META registers the model under a subkey of the shared listener key so that it can be found
 * alongside the other listener kinds. getMQDestinations reads the destination attribute and
 * returns at most one anchor for it.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.microservices.mq.MQAccessTypes;
import com.intellij.microservices.mq.MQDestination;
import com.intellij.microservices.mq.MQDestinationAnchor;
import com.intellij.microservices.mq.UnknownMQProviderType;
import com.intellij.microservices.uast.mq.UnknownMQReferenceJamConverter;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.messaging.providers.SpringMQUtils;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringJmsListener extends SpringMQListener {
  /**
   * The destination value is an unresolved queue name, so it goes through the unknown-provider
   * converter rather than a typed queue converter.
   */
  private static final JamStringAttributeMeta.Single<String> DESTINATION_META =
    JamAttributeMeta.singleString("destination", new UnknownMQReferenceJamConverter());
  /**
   * containerFactory names a bean and is resolved against beans of the JmsListenerContainerFactory
   * type.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> CONTAINER_FACTORY_META =
    JamAttributeMeta.singleString("containerFactory",
                                  new SpringBeanReferenceJamConverter("org.springframework.jms.config.JmsListenerContainerFactory"));

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.jms.annotation.JmsListener",
                                                                                 new JamAnnotationArchetype()
                                                                                   .addAttribute(CONTAINER_FACTORY_META)
                                                                                   .addAttribute(DESTINATION_META));

  /**
   * Registered with a subkey of SPRING_MQ_LISTENER_KEY, so code asking for SpringMQListener
   * elements also finds JMS listeners.
   */
  public static final JamMethodMeta<SpringJmsListener> META =
    new JamMethodMeta<>(null, SpringJmsListener.class, SPRING_MQ_LISTENER_KEY.subKey("SpringJmsListener"))
      .addAnnotation(ANNOTATION_META);

  /**
   * JAM fills in this method and the next one, which together tie the model to its annotated
   * method and report whether that method is still valid.
   */
  @JamPsiValidity
  public abstract boolean isValid();

  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  public @NotNull JamStringAttributeElement<String> getDestinationElement() {
    return ANNOTATION_META.getAttribute(getPsiElement(), DESTINATION_META);
  }

  @Override
  public @NotNull List<MQDestinationAnchor> getMQDestinations() {
    JamStringAttributeElement<String> destinationElement = getDestinationElement();
    PsiAnnotationMemberValue psiElement = destinationElement.getPsiElement();
    // No PSI value means the annotation has no destination attribute written, so there is nothing
    // to anchor and the list stays empty.
    if (psiElement == null) {
      return Collections.emptyList();
    }

    String destination = destinationElement.getStringValue();

    // Destinations that SpringMQUtils does not treat as known are dropped rather than reported.
    if (!SpringMQUtils.isKnownDestination(destination)) {
      return Collections.emptyList();
    }

    // The single anchor points at the attribute value and marks the queue as received from, with
    // the provider left unknown because JMS names carry no broker type.
    return Collections.singletonList(new MQDestinationAnchor(new MQDestination(UnknownMQProviderType.INSTANCE, destination), psiElement, MQAccessTypes.RECEIVE_TYPE));
  }
}
