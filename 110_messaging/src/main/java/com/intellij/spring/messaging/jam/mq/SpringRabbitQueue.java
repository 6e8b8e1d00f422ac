/*
 * Ties the Queue annotation's qualified name to an archetype with the same seven attribute metas,
 * in the same order, that SpringRabbitExchange lists. The two annotations therefore differ only in
 * their name, and the attribute handling is shared through SpringRabbitDestination.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.psi.PsiAnnotation;

/**
 * A queue declared with the Queue annotation inside a RabbitListener or a QueueBinding.
 */
public class SpringRabbitQueue extends SpringRabbitDestination {
  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.amqp.rabbit.annotation.Queue", new JamAnnotationArchetype()
    .addAttribute(NAME_META)
    .addAttribute(VALUE_META)
    .addAttribute(ADMINS_META)
    .addAttribute(AUTO_DELETE_META)
    .addAttribute(DECLARE_META)
    .addAttribute(DURABLE_META)
    .addAttribute(IGNORE_DECLARATION_EXCEPTIONS_META));

  protected SpringRabbitQueue(PsiAnnotation psiAnnotation) {
    super(psiAnnotation);
  }
}
