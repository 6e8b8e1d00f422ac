/*
 * Describes methods carrying the ServiceActivator annotation. Messages come in on inputChannel and
 * the method's result goes out on outputChannel, each the only channel in its direction.
 * withPollers adds the poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that handles the messages of its input channel and sends its result to its output channel.
 */
public abstract class SpringIntegrationJamServiceActivator extends SpringIntegrationJamPollingMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = withPollers(new JamAnnotationMeta("org.springframework.integration.annotation.ServiceActivator"));
  /**
   * Declared after ANNOTATION_META because they take it as an argument; moved above it, they would
   * receive null.
   */
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> INBOUND = registerChannelAttributes(ANNOTATION_META, "inputChannel");
  private static final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> OUTBOUND = registerChannelAttributes(ANNOTATION_META, "outputChannel");

  /**
   * Built after ANNOTATION_META too, and keyed under POLLING_ENDPOINT_JAM_KEY like the other
   * polled endpoints.
   */
  public static final JamMethodMeta<SpringIntegrationJamServiceActivator> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamServiceActivator.class, POLLING_ENDPOINT_JAM_KEY.<SpringIntegrationJamServiceActivator>subKey("SpringIntegrationJamServiceActivator")).addAnnotation(ANNOTATION_META);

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
