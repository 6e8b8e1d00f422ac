/*
 * Describes gateway interface methods for the JAM model. The direction is reversed from the
 * handlers: requestChannel, where the gateway sends, counts as outbound, and replyChannel, where
 * it receives, counts as inbound. No poller attribute is added.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A gateway interface method: sends its request to the request channel and reads the reply channel.
 */
public abstract class SpringIntegrationJamGateway extends SpringIntegrationJamMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.annotation.Gateway");
  /**
   * Declared after ANNOTATION_META on purpose: that field is passed in here, and a static field
   * declared later would still be null.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "replyChannel");
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "requestChannel");

  /**
   * Keyed under the plain ENDPOINT_JAM_KEY, because the class is not a polling endpoint.
   */
  public static final JamMethodMeta<SpringIntegrationJamGateway> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamGateway.class, ENDPOINT_JAM_KEY.<SpringIntegrationJamGateway>subKey("SpringIntegrationJamGateway")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return INBOUND;
  }

  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND;
  }
}
