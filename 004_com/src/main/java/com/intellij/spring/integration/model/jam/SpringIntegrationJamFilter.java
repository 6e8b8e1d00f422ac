/*
 * Describes methods carrying the Filter annotation. inputChannel is the inbound channel, and
 * outputChannel and discardChannel are both outbound, so a filter has one channel in and up to two
 * out. withPollers adds the poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that filters messages: passes them from its input to its output channel, or to its discard channel.
 */
public abstract class SpringIntegrationJamFilter extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.Filter"));
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "inputChannel");
  /**
   * Both outbound names go to a single call and a single set. ANNOTATION_META above must already
   * be initialized when these calls run, because static fields initialize top down.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "outputChannel", "discardChannel");

  /**
   * Sub-key of the polling endpoint key.
   */
  public static final JamMethodMeta<SpringIntegrationJamFilter> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamFilter.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamFilter>subKey("SpringIntegrationJamFilter")).addAnnotation(ANNOTATION_META);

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
