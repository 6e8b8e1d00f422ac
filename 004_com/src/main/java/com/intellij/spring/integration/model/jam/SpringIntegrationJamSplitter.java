/*
 * Describes methods carrying the Splitter annotation. inputChannel is inbound, while outputChannel
 * and discardChannel share one outbound set. withPollers adds the poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that splits each message of its input channel into several messages for its output channel.
 */
public abstract class SpringIntegrationJamSplitter extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.Splitter"));
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "inputChannel");
  /**
   * Two names go in one call. This field and INBOUND both pass ANNOTATION_META, which static
   * initialization order requires to be declared first.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "outputChannel", "discardChannel");

  /**
   * Keyed as a sub-key of POLLING_ENDPOINT_JAM_KEY, matching its polling superclass.
   */
  public static final JamMethodMeta<SpringIntegrationJamSplitter> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamSplitter.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamSplitter>subKey("SpringIntegrationJamSplitter")).addAnnotation(ANNOTATION_META);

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
