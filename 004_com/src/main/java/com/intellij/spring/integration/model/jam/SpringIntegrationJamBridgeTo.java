/*
 * Describes methods carrying the BridgeTo annotation, whose value attribute names the channel the
 * bridge sends to. That is the only channel attribute here, and withPollers adds the poller
 * attribute to the annotation.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A message channel bean method bridged to the channel named in the annotation.
 */
public abstract class SpringIntegrationJamBridgeTo extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.BridgeTo"));
  /**
   * Reads ANNOTATION_META, so that field has to be declared, and therefore initialized, before
   * this one.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "value");

  public static final JamMethodMeta<SpringIntegrationJamBridgeTo> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamBridgeTo.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamBridgeTo>subKey("SpringIntegrationJamBridgeTo")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  /**
   * Only the outbound set is overridden; the inbound one comes from the superclass.
   */
  @Override
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return OUTBOUND;
  }
}
