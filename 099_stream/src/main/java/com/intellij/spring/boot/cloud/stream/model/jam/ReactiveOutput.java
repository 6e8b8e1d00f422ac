/*
 * Treats a method carrying Spring Cloud Stream's Output annotation as a channel owner whose single
 * value attribute names an outbound channel. Its key derives from SpringCloudStreamChannelOwner's
 * key, which the inspection queries on each method. Unlike Output, it declares the value attribute
 * directly on its annotation meta rather than through an archetype.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ReactiveOutput extends SpringCloudStreamChannelOwner {

  public static final SemKey<ReactiveOutput> JAM_KEY = SpringCloudStreamChannelOwner.JAM_KEY.subKey("SpringCloudReactiveOutput");

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE_META =
    JamAttributeMeta.singleString("value", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE);
  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.cloud.stream.annotation.Output").addAttribute(VALUE_META);
  /**
   * One-element set passed to the endpoint base as this owner's single-valued outbound attributes.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND_CHANNEL_ATTRIBUTES = ContainerUtil.immutableSet(VALUE_META);

  static final JamMethodMeta<ReactiveOutput> METHOD_META = new JamMethodMeta<>(null, ReactiveOutput.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  @Override
  public Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND_CHANNEL_ATTRIBUTES;
  }

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  /** @noinspection unused*/
  public String getValue() {
    // Returns the raw text of the value attribute, not resolved to a bean.
    return getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META).getStringValue();
  }
}
