/*
 * Describes methods carrying the BridgeFrom annotation, whose value attribute names the channel
 * the bridge reads from. That is the only channel attribute here, and the annotation also gets the
 * poller attribute through withPollers.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A message channel bean method bridged from the channel named in the annotation.
 */
public abstract class SpringIntegrationJamBridgeFrom extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.BridgeFrom"));
  /**
   * Uses ANNOTATION_META, which must be initialized first; hence its place above.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "value");

  public static final JamMethodMeta<SpringIntegrationJamBridgeFrom> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamBridgeFrom.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamBridgeFrom>subKey("SpringIntegrationJamBridgeFrom")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  /**
   * Only the inbound set is overridden; the outbound set is left to the superclass.
   */
  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return INBOUND;
  }
}
