/*
 * Describes polled source methods carrying the InboundChannelAdapter annotation. Both value and
 * channel can name the target channel, and both are outbound, since the method only produces
 * messages. withPollers adds the poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method polled for messages that it sends to the channel named in the annotation.
 */
public abstract class SpringIntegrationJamInboundChannelAdapter extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.InboundChannelAdapter"));
  /**
   * value and channel are passed together. There is no inbound override, so the superclass's set
   * is used.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "value", "channel");

  /**
   * Sub-key of POLLING_ENDPOINT_JAM_KEY.
   */
  public static final JamMethodMeta<SpringIntegrationJamInboundChannelAdapter> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamInboundChannelAdapter.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamInboundChannelAdapter>subKey("SpringIntegrationJamInboundChannelAdapter")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND;
  }
}
