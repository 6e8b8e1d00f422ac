package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetManagerListener;
import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

/**
 * Carries the change events of a project's Java EE facets (a descriptor of the facet changed) to the
 * facet's modification tracker, so that what is cached from the facet is made again. One
 * subscription per project.
 */
public final class JavaeeFacetEventsPropagator {
  private static final Key<Boolean> SUBSCRIBED = Key.create("javaee.facet.events.propagator");

  private JavaeeFacetEventsPropagator() {
  }

  public static synchronized void subscribe(Project project) {
    if (project.getUserData(SUBSCRIBED) != null) return;
    project.putUserData(SUBSCRIBED, Boolean.TRUE);
    project.getMessageBus().connect(project).subscribe(FacetManager.FACETS_TOPIC, new FacetManagerListener() {
      @Override
      public void facetConfigurationChanged(Facet facet) {
        if (facet instanceof JavaeeFacet) {
          FacetModificationTrackingService.getInstance(facet).incFacetModificationTracker(facet);
        }
      }
    });
  }
}
