/*
 * Describes methods carrying the CorrelationStrategy annotation for the JAM model. It declares no
 * channel attributes and, because it extends the plain method endpoint rather than the polling
 * one, gets no poller attribute.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.spring.model.SpringBeanPointer;

import java.util.Set;

/**
 * A method that gives the correlation key of an aggregated message.
 */
public abstract class SpringIntegrationJamCorrelationStrategy extends SpringIntegrationJamMethodEndpoint {
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.annotation.CorrelationStrategy");

  /**
   * Keyed directly under ENDPOINT_JAM_KEY rather than the polling endpoint key, matching its plain
   * endpoint superclass.
   */
  public static final JamMethodMeta<SpringIntegrationJamCorrelationStrategy> METHOD_META =
    new JamMethodMeta<>(null, SpringIntegrationJamCorrelationStrategy.class, ENDPOINT_JAM_KEY.<SpringIntegrationJamCorrelationStrategy>subKey("SpringIntegrationJamCorrelationStrategy")).addAnnotation(ANNOTATION_META);

  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }
}
