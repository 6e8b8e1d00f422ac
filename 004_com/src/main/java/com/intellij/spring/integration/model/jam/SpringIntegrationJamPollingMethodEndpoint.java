/*
 * Base for endpoints that can be polled. Subclasses pass their annotation meta through withPollers
 * when building it. getPollers then reads the poller attribute's nested annotations from the
 * subclass's annotation on the annotated element.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An endpoint whose annotation may carry Poller annotations in its "poller" attribute.
 */
public abstract class SpringIntegrationJamPollingMethodEndpoint extends SpringIntegrationJamMethodEndpoint {
  public static final SemKey<SpringIntegrationJamPollingMethodEndpoint> POLLING_ENDPOINT_JAM_KEY =
    ENDPOINT_JAM_KEY.subKey("SpringIntegrationJamPollingMethodEndpoint");

  /**
   * Added to each polling endpoint's annotation meta by {@link #withPollers}.
   */
  private static final JamAnnotationAttributeMeta.Collection<SpringIntegrationJamPoller> POLLERS_META =
    JamAttributeMeta.annoCollection("poller", SpringIntegrationJamPoller.ANNOTATION_META, SpringIntegrationJamPoller.class);

  /**
   * Superclass statics initialize before any subclass's, so POLLERS_META is already set when a
   * subclass's static initializer calls this.
   */
  protected static JamAnnotationMeta withPollers(@NotNull JamAnnotationMeta meta) {
    return meta.addAttribute(POLLERS_META);
  }

  /**
   * Expects getAnnotationMeta to return a meta built with withPollers.
   */
  public @NotNull List<SpringIntegrationJamPoller> getPollers() {
    return getAnnotationMeta().getAttribute(getPsiElement(), POLLERS_META);
  }
}
