/*
 * Describes methods carrying the Router annotation. inputChannel is inbound, and
 * defaultOutputChannel is the only outbound channel the model knows of, since the channels a
 * router picks are not named in the annotation. withPollers adds the poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that routes messages from its input channel; unrouted messages go to its default output channel.
 */
public abstract class SpringIntegrationJamRouter extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.Router"));
  /**
   * Both sets read ANNOTATION_META, so it must sit above them; Java runs static initializers in
   * textual order.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "inputChannel");
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "defaultOutputChannel");

  /**
   * Sub-key of the polling endpoint key.
   */
  public static final JamMethodMeta<SpringIntegrationJamRouter> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamRouter.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamRouter>subKey("SpringIntegrationJamRouter")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return INBOUND;
  }

  /**
   * Holds just defaultOutputChannel.
   */
  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND;
  }
}
