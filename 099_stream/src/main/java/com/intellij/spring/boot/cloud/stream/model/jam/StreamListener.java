/*
 * Models a method annotated with @StreamListener and reads its value, target and condition
 * attributes. value and target are resolved as message-channel bean references through the shared
 * channel converter, while condition is kept as a plain string. Both channel attributes are
 * reported to the base class as inbound channel attributes. getInboundChannelName returns
 * whichever of them is set, checking value first.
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

import java.util.Set;

public abstract class StreamListener extends SpringCloudStreamChannelOwner {
  public static final SemKey<StreamListener> JAM_KEY = SpringCloudStreamChannelOwner.JAM_KEY.subKey("SpringCloudStreamListener");

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE_META =
    JamAttributeMeta.singleString("value", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE);

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> TARGET_META =
    JamAttributeMeta.singleString("target", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE);

  private static final JamStringAttributeMeta.Single<String> CONDITION_META = JamAttributeMeta.singleString("condition");

  private static final String STREAM_LISTENER_ANNOTATION = "org.springframework.cloud.stream.annotation.StreamListener";
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta(STREAM_LISTENER_ANNOTATION)
    .addAttribute(VALUE_META)
    .addAttribute(TARGET_META)
    .addAttribute(CONDITION_META);

  /**
   * Both value and target name the channel the listener consumes, so both are listed as inbound
   * channel attributes.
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
    // The condition is read as raw text, with no reference resolution.
    final JamStringAttributeElement<String> conditionElement = getAnnotationMeta().getAttribute(getPsiElement(), CONDITION_META);
    return conditionElement.getStringValue();
  }

  public String getInboundChannelName() {
    final JamStringAttributeElement<SpringBeanPointer> valueElement = getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META);
    final String value = valueElement.getStringValue();
    // Only a null value falls through to target.
    if (value != null) {
      return value;
    }

    final JamStringAttributeElement<SpringBeanPointer> targetElement = getAnnotationMeta().getAttribute(getPsiElement(), TARGET_META);
    return targetElement.getStringValue();
  }
}
