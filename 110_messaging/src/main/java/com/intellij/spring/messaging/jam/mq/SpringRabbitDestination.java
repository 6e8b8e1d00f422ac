/*
 * Base for JAM models of RabbitMQ destination annotations, holding the attribute metas that
 * subclasses share. It keeps a reference to the annotation it wraps. The queue name is taken from
 * the value attribute when that attribute has text, and from the name attribute otherwise.
 */
package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

public abstract class SpringRabbitDestination implements JamElement {
  /**
   * Each entry of admins is resolved as a bean reference of the RabbitAdmin type.
   */
  protected static final JamStringAttributeMeta.Collection<SpringBeanPointer> ADMINS_META =
    JamAttributeMeta.collectionString("admins",
                                      new SpringBeanReferenceJamConverter("org.springframework.amqp.rabbit.core.RabbitAdmin"));

  protected static final JamStringAttributeMeta.Single<String> NAME_META;
  protected static final JamStringAttributeMeta.Single<String> VALUE_META;
  protected static final JamStringAttributeMeta.Single<String> AUTO_DELETE_META;

  protected static final JamStringAttributeMeta.Single<String> DECLARE_META;
  protected static final JamStringAttributeMeta.Single<String> DURABLE_META;
  protected static final JamStringAttributeMeta.Single<String> IGNORE_DECLARATION_EXCEPTIONS_META;

  static {
    // name and value share one converter, so both are resolved as RabbitMQ queue references.
    SpringMQReferenceJamConverter mqConverter = new SpringMQReferenceJamConverter(MQTypes.RABBIT_MQ_QUEUE_TYPE);
    NAME_META = JamAttributeMeta.singleString("name", mqConverter);
    VALUE_META = JamAttributeMeta.singleString("value", mqConverter);
    // One boolean-string converter is reused for every flag attribute below.
    SpringBooleanStringConverter booleanStringConverter = new SpringBooleanStringConverter();
    AUTO_DELETE_META = JamAttributeMeta.singleString("autoDelete", booleanStringConverter);

    DECLARE_META = JamAttributeMeta.singleString("declare", booleanStringConverter);
    DURABLE_META = JamAttributeMeta.singleString("durable", booleanStringConverter);
    IGNORE_DECLARATION_EXCEPTIONS_META =
      JamAttributeMeta.singleString("ignoreDeclarationExceptions", booleanStringConverter);
  }

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  protected SpringRabbitDestination(PsiAnnotation psiAnnotation) {
    // The reference is created as PsiElementRef.real, so it points at an annotation that already
    // exists in source.
    myPsiAnnotation = PsiElementRef.real(psiAnnotation);
  }

  public JamStringAttributeElement<String> getNameElement() {
    JamStringAttributeElement<String> valueAttr = VALUE_META.getJam(myPsiAnnotation);
    // value wins when it has non-blank text; for value = "" or "  " with name = "orders", the name
    // element is returned instead.
    if (StringUtil.isEmptyOrSpaces(valueAttr.getStringValue())) {
      return NAME_META.getJam(myPsiAnnotation);
    }
    return valueAttr;
  }
}
