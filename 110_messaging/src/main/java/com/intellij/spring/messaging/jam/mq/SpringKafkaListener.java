/*
 * Models Spring Kafka's KafkaListener annotation on a method as a JAM element that reports the
 * topics it consumes. The annotation meta declares autoStartup, topics, topicPartitions and three
 * bean-reference attributes. META registers the model under a subkey of the shared listener key.
 * getMQDestinations gathers Kafka topic destinations from the plain topics first and then from
 * each nested topic partition, in that order.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.microservices.mq.MQDestinationAnchor;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.messaging.providers.SpringMQUtils;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SpringKafkaListener extends SpringMQListener {
  /**
   * autoStartup is read as a string through the boolean-string converter.
   */
  private static final JamStringAttributeMeta.Single<String> AUTO_STARTUP_META = JamAttributeMeta.singleString("autoStartup",
                                                                                                              new SpringBooleanStringConverter());

  /**
   * Each entry in topics is resolved as a Kafka topic reference.
   */
  private static final JamStringAttributeMeta.Collection<String> TOPICS_META = JamAttributeMeta.collectionString("topics",
                                                                                                                new SpringMQReferenceJamConverter(
                                                                                                                  MQTypes.KAFKA_TOPIC_TYPE));
  /**
   * topicPartitions holds nested annotations, each wrapped as a SpringKafkaTopicPartition model;
   * this meta is public.
   */
  public static final JamAnnotationAttributeMeta.Collection<SpringKafkaTopicPartition>  TOPIC_PARTITIONS_META =
    JamAttributeMeta.annoCollection("topicPartitions", SpringKafkaTopicPartition.ANNOTATION_META, SpringKafkaTopicPartition.class);

  /**
   * containerFactory and errorHandler are bean names resolved against the given Spring Kafka
   * interface types.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> CONTAINER_FACTORY_META = JamAttributeMeta.singleString("containerFactory", new SpringBeanReferenceJamConverter("org.springframework.kafka.config.KafkaListenerContainerFactory"));
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> ERROR_HANDLER_META = JamAttributeMeta.singleString("errorHandler", new SpringBeanReferenceJamConverter("org.springframework.kafka.listener.KafkaListenerErrorHandler"));
  /**
   * containerGroup is resolved as a bean reference against java.util.Collection.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> GROUP_META = JamAttributeMeta.singleString("containerGroup", new SpringBeanReferenceJamConverter("java.util.Collection"));

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.kafka.annotation.KafkaListener",
                                                                                 new JamAnnotationArchetype()
                                                                                   .addAttribute(AUTO_STARTUP_META)
                                                                                   .addAttribute(TOPICS_META)
                                                                                   .addAttribute(TOPIC_PARTITIONS_META)
                                                                                   .addAttribute(CONTAINER_FACTORY_META)
                                                                                   .addAttribute(ERROR_HANDLER_META)
                                                                                   .addAttribute(GROUP_META));

  /**
   * Registered with a subkey of SPRING_MQ_LISTENER_KEY, so the Kafka model is found together with
   * the other listener kinds.
   */
  public static final JamMethodMeta<SpringKafkaListener> META =
    new JamMethodMeta<>(null, SpringKafkaListener.class, SPRING_MQ_LISTENER_KEY.subKey("SpringKafkaListener"))
      .addAnnotation(ANNOTATION_META);

  /**
   * JAM fills in this method and the next one, which together tie the model to its annotated
   * method and report whether that method is still valid.
   */
  @JamPsiValidity()
  public abstract boolean isValid();

  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  /**
   * One element per entry of the topics attribute.
   */
  public @NotNull List<JamStringAttributeElement<String>> getTopicElements() {
    return ANNOTATION_META.getAttribute(getPsiElement(), TOPICS_META);
  }

  /**
   * One model per nested partition annotation.
   */
  public @NotNull List<SpringKafkaTopicPartition> getTopicPartitions() {
    return ANNOTATION_META.getAttribute(getPsiElement(), TOPIC_PARTITIONS_META);
  }

  @Override
  public @NotNull List<MQDestinationAnchor> getMQDestinations() {
    // Collected into one list so that both sources share the same order and checks.
    List<MQDestinationAnchor> destinations = new SmartList<>();
    // For topics = {"a", "b"} plus one partition on topic "c", collectDestination is called for a,
    // b and then c, all as Kafka topics.
    for (JamStringAttributeElement<String> topic : getTopicElements()) {
      SpringMQUtils.collectDestination(topic, MQTypes.KAFKA_TOPIC_TYPE, destinations);
    }
    // Only the topic of each partition is used; the partition numbers do not affect the
    // destinations.
    for (SpringKafkaTopicPartition partition : getTopicPartitions()) {
      SpringMQUtils.collectDestination(partition.getTopicElement(), MQTypes.KAFKA_TOPIC_TYPE, destinations);
    }
    return destinations;
  }
}
