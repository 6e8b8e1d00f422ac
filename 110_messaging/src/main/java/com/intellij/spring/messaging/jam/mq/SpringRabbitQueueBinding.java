/*
 * Models a Spring AMQP @QueueBinding annotation, as used in the bindings attribute of
 * SpringRabbitListener, as a JAM element. The static metas describe its attributes for resolution
 * and completion. Each instance keeps a reference to its own annotation. On every call it looks up
 * the nested queue or exchange annotation and wraps it in its JAM class, or returns null.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

import org.jetbrains.annotations.Nullable;

public abstract class SpringRabbitQueueBinding implements JamElement {
  private static final JamStringAttributeMeta.Collection<SpringBeanPointer> ADMINS_META =
    JamAttributeMeta.collectionString("admins", new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.core.RabbitAdmin"));
  
  private static final JamAnnotationAttributeMeta.Single<SpringRabbitQueue> QUEUE_META = JamAttributeMeta.singleAnno(PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME, SpringRabbitQueue.ANNOTATION_META, SpringRabbitQueue.class);

  private static final JamAnnotationAttributeMeta.Single<SpringRabbitExchange> EXCHANGE_META = JamAttributeMeta.singleAnno("exchange", SpringRabbitExchange.ANNOTATION_META,
                                                                                                                        SpringRabbitExchange.class);

  private static final JamStringAttributeMeta.Single<String> IGNORE_DECLARATION_EXCEPTIONS_META = JamAttributeMeta.singleString(
    "ignoreDeclarationExceptions",
    new SpringBooleanStringConverter());

  private static final JamStringAttributeMeta.Single<String> DECLARE_META = JamAttributeMeta.singleString("declare",
                                                                                                         new SpringBooleanStringConverter());
  
  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.amqp.rabbit.annotation.QueueBinding", new JamAnnotationArchetype()
    .addAttribute(ADMINS_META)
    .addAttribute(DECLARE_META)
    .addAttribute(QUEUE_META)
    .addAttribute(EXCHANGE_META)
    .addAttribute(IGNORE_DECLARATION_EXCEPTIONS_META));

  /**
   * Held as a PsiElementRef and resolved on every getter call, so the getters return null once the
   * annotation can no longer be resolved.
   */
  private final PsiElementRef<? extends PsiAnnotation> myPsiAnnotation;

  protected SpringRabbitQueueBinding(PsiAnnotation psiAnnotation) {
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
  }

  /**
   * Only an explicitly declared value that is itself an annotation counts. A missing attribute, a
   * default value or a non-annotation value such as a constant reference yields null; otherwise
   * the nested annotation is wrapped through QUEUE_META.
   */
  @Nullable
  public SpringRabbitQueue getQueue() {
    PsiAnnotation psiAnnotation = myPsiAnnotation.getPsiElement();
    if (psiAnnotation != null) {
      PsiAnnotationMemberValue value = psiAnnotation.findDeclaredAttributeValue(PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME);
      if (value instanceof PsiAnnotation) {
        return QUEUE_META.getJam(PsiElementRef.real((PsiAnnotation)value));
      }
    }
    return null;
  }

  /**
   * Mirrors getQueue for the exchange attribute, wrapping the nested annotation with
   * EXCHANGE_META; the same null cases apply.
   */
  @Nullable
  public SpringRabbitExchange getExchange() {
    PsiAnnotation psiAnnotation = myPsiAnnotation.getPsiElement();
    if (psiAnnotation != null) {
      PsiAnnotationMemberValue value = psiAnnotation.findDeclaredAttributeValue("exchange");
      if (value instanceof PsiAnnotation) {
        return EXCHANGE_META.getJam(PsiElementRef.real((PsiAnnotation)value));
      }
    }
    return null;
  }
}
