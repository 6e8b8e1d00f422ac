/*
 * Treats a method carrying the Spring messaging SendTo annotation as a channel owner whose value
 * attribute lists outbound channels, each resolved through the channel reference converter. It
 * plugs into the endpoint base through the multi-valued outbound attribute set, whereas
 * ReactiveOutput uses the single-valued one.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class SendTo extends SpringCloudStreamChannelOwner {

  public static final SemKey<SendTo> JAM_KEY = SpringCloudStreamChannelOwner.JAM_KEY.subKey("SpringCloudSendTo");

  /**
   * Collection attribute: value = {"a", "b"} gives one element per string.
   */
  private static final JamStringAttributeMeta.Collection<SpringBeanPointer> VALUE_META =
    JamAttributeMeta.collectionString("value", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE);
  private static final @NotNull JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("org.springframework.messaging.handler.annotation.SendTo").addAttribute(VALUE_META);
  /**
   * One-element set passed to the endpoint base as the multi-valued outbound attributes.
   */
  private static final Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> OUTBOUND_CHANNELS_ATTRIBUTES = ContainerUtil.immutableSet(VALUE_META);

  static final JamMethodMeta<SendTo> METHOD_META = new JamMethodMeta<>(null, SendTo.class, JAM_KEY).addAnnotation(ANNOTATION_META);

  @Override
  public Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getOutboundChannelsAttributes() {
    return OUTBOUND_CHANNELS_ATTRIBUTES;
  }

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  /** @noinspection unused*/
  public List<String> getValues() {
    // Returns the raw strings in declaration order, unresolved, and drops entries whose string
    // value is null. For example, two entries where one gives null yield a one-element list.
    return getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META).stream()
      .map(JamStringAttributeElement::getStringValue)
      .filter(Objects::nonNull)
      .collect(Collectors.toList());
  }
}
