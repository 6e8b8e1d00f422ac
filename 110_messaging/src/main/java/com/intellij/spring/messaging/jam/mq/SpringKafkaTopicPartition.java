/*
 * Models a TopicPartition annotation so that its topic attribute is read as a Kafka topic
 * destination. TOPIC_META converts the attribute's text with a converter typed as a Kafka topic,
 * and ANNOTATION_META ties that attribute to the annotation's qualified name. Each instance holds
 * a reference to one annotation, from which getTopicElement reads the attribute.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

/**
 * A TopicPartition annotation inside a KafkaListener; its topic is a Kafka topic destination.
 */
public class SpringKafkaTopicPartition implements JamElement {
  private static final JamStringAttributeMeta.Single<String> TOPIC_META =
    JamAttributeMeta.singleString("topic", new SpringMQReferenceJamConverter(MQTypes.KAFKA_TOPIC_TYPE));

  public static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.kafka.annotation.TopicPartition", new JamAnnotationArchetype().addAttribute(TOPIC_META));

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  protected SpringKafkaTopicPartition(PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
  }

  public JamStringAttributeElement<String> getTopicElement() {
    // The attribute is looked up again on every call from the stored annotation reference and is
    // never cached in a field.
    return TOPIC_META.getJam(myPsiAnnotation);
  }
}
