/*
 * Models a method carrying Spring Cloud Stream's StreamListener annotation as a JAM element,
 * exposing the annotation's value, target and condition string attributes. Both value and target
 * go through the same channel converter and form the inbound channel attributes given to the
 * shared endpoint base class. The single inbound channel name prefers value and falls back to
 * target. The full set of inbound names also collects values from the method's parameters that JAM
 * recognizes as reactive input parameters.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * @see org.springframework.cloud.stream.annotation.StreamListener
 * @see org.springframework.cloud.stream.annotation.StreamListener#value()
 * @see org.springframework.cloud.stream.annotation.StreamListener#target()
 * @see org.springframework.cloud.stream.annotation.StreamListener#condition()
 */
public abstract class StreamListener extends SpringCloudStreamEndpoint {

  /**
   * Built as a sub key of the shared endpoint key rather than a key of its own.
   */
  public static final SemKey<StreamListener> JAM_KEY = STREAM_ENDPOINT_JAM_KEY.subKey("SpringCloudStreamListener");

  /**
   * @see org.springframework.cloud.stream.annotation.StreamListener#value()
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE_META = JamAttributeMeta.singleString(
    "value", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE
  );

  /**
   * @see org.springframework.cloud.stream.annotation.StreamListener#target()
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> TARGET_META = JamAttributeMeta.singleString(
    "target", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE
  );

  /**
   * @see org.springframework.cloud.stream.annotation.StreamListener#condition()
   */
  private static final JamStringAttributeMeta.Single<String> CONDITION_META = JamAttributeMeta.singleString("condition");

  /**
   * @see org.springframework.cloud.stream.annotation.StreamListener
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.cloud.stream.annotation.StreamListener")
    .addAttribute(VALUE_META)
    .addAttribute(TARGET_META)
    .addAttribute(CONDITION_META);

  /**
   * Both attributes resolve to message channel beans, so both count as places where an inbound
   * channel can be named.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND_CHANNEL_ATTRIBUTES =
    ContainerUtil.immutableSet(VALUE_META, TARGET_META);

  static final JamMethodMeta<StreamListener> METHOD_META = new JamMethodMeta<>(null, StreamListener.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  @Override
  public Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return INBOUND_CHANNEL_ATTRIBUTES;
  }

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  public String getCondition() {
    // Condition has no converter, so its raw string text is returned as written in the annotation.
    return ((JamStringAttributeElement)getAnnotationMeta().getAttribute(getPsiElement(), CONDITION_META)).getStringValue();
  }

  @Override
  public String getInboundChannelName() {
    // Value is read first, so it wins when both attributes are present.
    final String value = ((JamStringAttributeElement<?>)getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META)).getStringValue();
    if (value != null) {
      return value;
    }
    // Reached only when value gives no string; for example, with only target = "input" set, value
    // is null and "input" is returned.
    return ((JamStringAttributeElement)getAnnotationMeta().getAttribute(getPsiElement(), TARGET_META)).getStringValue();
  }

  @Override
  @NotNull
  public Set<String> getInboundChannelNames() {
    // An invalid PSI method yields an empty set before any PSI access below.
    if (!isPsiValid()) return Collections.emptySet();
    // The base names are copied into a new set so parameter channels can be added; a name found
    // both ways appears once.
    final Set<String> result = new HashSet<>(super.getInboundChannelNames());
    final PsiMethod method = getPsiElement();
    final JamService jamService = JamService.getJamService(method.getProject());
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      // Each parameter is checked separately; parameters that are not reactive input parameters
      // give null and add nothing.
      final ReactiveInputParameter inputParameter = jamService.getJamElement(ReactiveInputParameter.INPUT_PARAM_JAM_KEY, parameter);
      if (inputParameter != null) {
        // A reactive parameter with no value is skipped instead of adding null.
        ContainerUtil.addIfNotNull(result, inputParameter.getValue());
      }
    }
    return result;
  }
}
