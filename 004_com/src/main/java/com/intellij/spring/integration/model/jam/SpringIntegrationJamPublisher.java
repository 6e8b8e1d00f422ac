/*
 * Describes methods carrying the Publisher annotation. Its channel attribute is the sole channel
 * and is outbound: the channel the result goes to. As a plain endpoint it has no poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method whose result is published as a message to the annotation's channel.
 */
public abstract class SpringIntegrationJamPublisher extends SpringIntegrationJamMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.annotation.Publisher");
  /**
   * Needs ANNOTATION_META initialized first, so keep that field declared above.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "channel");

  /**
   * Keyed under ENDPOINT_JAM_KEY.
   */
  public static final JamMethodMeta<SpringIntegrationJamPublisher> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamPublisher.class, ENDPOINT_JAM_KEY.<SpringIntegrationJamPublisher>subKey("SpringIntegrationJamPublisher")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  /**
   * No inbound override: the publisher declares no channel it reads.
   */
  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND;
  }
}
