/*
 * Describes methods carrying the ReleaseStrategy annotation for the JAM model. Like the
 * correlation strategy, it lists no channel attributes and, as a plain endpoint, takes no poller
 * attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that decides when a group of aggregated messages is released.
 */
public abstract class SpringIntegrationJamReleaseStrategy extends SpringIntegrationJamMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.annotation.ReleaseStrategy");

  /**
   * A sub-key of ENDPOINT_JAM_KEY, not of the polling endpoint key, since the class extends the
   * plain endpoint.
   */
  public static final JamMethodMeta<SpringIntegrationJamReleaseStrategy> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamReleaseStrategy.class, ENDPOINT_JAM_KEY.<SpringIntegrationJamReleaseStrategy>subKey("SpringIntegrationJamReleaseStrategy")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
