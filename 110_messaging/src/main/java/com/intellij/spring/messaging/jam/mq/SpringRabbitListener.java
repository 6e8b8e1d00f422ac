/*
 * Models a Spring AMQP @RabbitListener annotation on a method as a JAM element, so its attributes
 * can be resolved and completed and the method's message destinations can be reported. Each
 * attribute has its own meta. Bean-name attributes resolve to Spring beans of a fixed type,
 * boolean-like ones go through a string converter, and nested @QueueBinding and @Queue annotations
 * map to their own JAM classes. All the metas are registered on one annotation archetype, and META
 * ties that annotation to PsiMethod elements. getMQDestinations reads three of those attributes
 * through the archetype and gathers queue and exchange names into one list.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamSimpleReferenceConverter;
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

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringRabbitListener extends SpringMQListener {
  /**
   * Resolves the admin attribute as the name of a bean of type RabbitAdmin; the other
   * bean-reference metas below work the same way, each with its own required type.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> ADMIN_META =
    JamAttributeMeta.singleString("admin", new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.core.RabbitAdmin"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> EXECUTOR_META =
    JamAttributeMeta.singleString("executor", new SpringBeanReferenceJamConverter("org.springframework.core.task.TaskExecutor"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> CONTAINER_FACTORY_META =
    JamAttributeMeta.singleString("containerFactory",
                                  new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.listener.RabbitListenerContainerFactory"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> ERROR_HANDLER_META =
    JamAttributeMeta.singleString("errorHandler",
                                  new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> REPLY_POST_PROCESSOR_META =
    JamAttributeMeta.singleString("replyPostProcessor",
                                  new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.listener.adapter.ReplyPostProcessor"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> GROUP_META =
    JamAttributeMeta.singleString("group", new SpringBeanReferenceJamConverter("java.util.Collection"));

  /**
   * Typed as String, so the value comes back as the written text rather than as a boolean;
   * autoStartup shares the same converter.
   */
  private static final JamStringAttributeMeta.Single<String> RETURN_EXCEPTIONS_META =
    JamAttributeMeta.singleString("returnExceptions", new SpringBooleanStringConverter());

  private static final JamStringAttributeMeta.Single<String> AUTO_STARTUP_META =
    JamAttributeMeta.singleString("autoStartup", new SpringBooleanStringConverter());

  /**
   * fromString returns the text unchanged, so the resolved value is always what was written.
   * getVariants only supplies the three listed modes as completion choices.
   */
  private static final JamStringAttributeMeta.Single<String> ACK_MODE_META =
    JamAttributeMeta.singleString("ackMode", new JamSimpleReferenceConverter<String>() {

      @Override
      public @Nullable String fromString(@Nullable String s,
                                         JamStringAttributeElement<String> context) {
        return s;
      }

      @Override
      protected @NotNull LookupElement createLookupElementFor(@NotNull String s) {
        return LookupElementBuilder.create(s);
      }

      @Override
      public Collection<String> getVariants(JamStringAttributeElement<String> context) {
        return Arrays.asList("AUTO", "MANUAL", "NONE");
      }
    });

  /**
   * Each entry of queues is handed to SpringMQReferenceJamConverter with the RabbitMQ queue type.
   */
  private static final JamStringAttributeMeta.Collection<String> QUEUES_META =
    JamAttributeMeta.collectionString("queues",
                                      new SpringMQReferenceJamConverter(MQTypes.RABBIT_MQ_QUEUE_TYPE));

  public static final JamAnnotationAttributeMeta.Collection<SpringRabbitQueueBinding> BINDINGS_META =
    JamAttributeMeta.annoCollection("bindings", SpringRabbitQueueBinding.ANNOTATION_META, SpringRabbitQueueBinding.class);

  public static final JamAnnotationAttributeMeta.Collection<SpringRabbitQueue> QUEUES_TO_DECLARE_META =
    JamAttributeMeta.annoCollection("queuesToDeclare", SpringRabbitQueue.ANNOTATION_META, SpringRabbitQueue.class);

  /**
   * Binds every attribute meta above to the RabbitListener annotation; the getters below read
   * bindings, queuesToDeclare and queues through this single meta.
   */
  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.amqp.rabbit.annotation.RabbitListener", new JamAnnotationArchetype()
      .addAttribute(ADMIN_META)
      .addAttribute(ACK_MODE_META)
      .addAttribute(AUTO_STARTUP_META)
      .addAttribute(BINDINGS_META)
      .addAttribute(CONTAINER_FACTORY_META)
      .addAttribute(EXECUTOR_META)
      .addAttribute(ERROR_HANDLER_META)
      .addAttribute(GROUP_META)
      .addAttribute(REPLY_POST_PROCESSOR_META)
      .addAttribute(RETURN_EXCEPTIONS_META)
      .addAttribute(QUEUES_META)
      .addAttribute(QUEUES_TO_DECLARE_META));

  public static final JamMethodMeta<SpringRabbitListener> META = new JamMethodMeta<>(null, SpringRabbitListener.class, SPRING_MQ_LISTENER_KEY.subKey("SpringRabbitListener")).addAnnotation(ANNOTATION_META);

  /**
   * JAM supplies the implementation, returning the annotated method that every getter reads from.
   */
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isValid();

  public List<SpringRabbitQueueBinding> getBindings() {
    return ANNOTATION_META.getAttribute(getPsiElement(), BINDINGS_META);
  }

  public List<SpringRabbitQueue> getQueuesToDeclare() {
    return ANNOTATION_META.getAttribute(getPsiElement(), QUEUES_TO_DECLARE_META);
  }

  /**
   * Private because getMQDestinations is its only user; it turns these raw string elements into
   * destinations.
   */
  private List<JamStringAttributeElement<String>> getQueueElements() {
    return ANNOTATION_META.getAttribute(getPsiElement(), QUEUES_META);
  }

  @Override
  public @NotNull List<MQDestinationAnchor> getMQDestinations() {
    List<MQDestinationAnchor> destinations = new SmartList<>();
    for (JamStringAttributeElement<String> queueElement : getQueueElements()) {
      SpringMQUtils.collectDestination(queueElement, MQTypes.RABBIT_MQ_QUEUE_TYPE, destinations);
    }
    for (SpringRabbitQueue queue : getQueuesToDeclare()) {
      SpringMQUtils.collectDestination(queue.getNameElement(), MQTypes.RABBIT_MQ_QUEUE_TYPE, destinations);
    }
    for (SpringRabbitQueueBinding binding : getBindings()) {
      SpringRabbitQueue queue = binding.getQueue();
      // A binding with no nested queue annotation contributes no queue, but its exchange is still
      // checked below.
      if (queue != null) {
        SpringMQUtils.collectDestination(queue.getNameElement(), MQTypes.RABBIT_MQ_QUEUE_TYPE, destinations);
      }
      SpringRabbitExchange exchange = binding.getExchange();
      if (exchange != null){
        SpringMQUtils.collectDestination(exchange.getNameElement(), MQTypes.RABBIT_MQ_EXCHANGE_TYPE, destinations);
      }
    }
    return destinations;
  }
}
