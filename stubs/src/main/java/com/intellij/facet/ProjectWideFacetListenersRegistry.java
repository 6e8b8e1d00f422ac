// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Keeps the project's listeners of facets by facet type, each until its parent is disposed. */
public class ProjectWideFacetListenersRegistry {
  private static final Map<Project, ProjectWideFacetListenersRegistry> ourRegistries = new WeakHashMap<>();
  private final Map<FacetTypeId<?>, List<ProjectWideFacetAdapter<?>>> myListeners = new java.util.HashMap<>();

  public static synchronized ProjectWideFacetListenersRegistry getInstance(Project project) {
    return ourRegistries.computeIfAbsent(project, p -> new ProjectWideFacetListenersRegistry());
  }

  public synchronized <F extends Facet> void registerListener(FacetTypeId<F> typeId, ProjectWideFacetAdapter<F> listener, Disposable parentDisposable) {
    List<ProjectWideFacetAdapter<?>> listeners = myListeners.computeIfAbsent(typeId, id -> new ArrayList<>());
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> {
      synchronized (this) {
        listeners.remove(listener);
      }
    });
  }

  /** Tells the listeners of the facet's type that a module got the facet. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void facetAdded(Facet<?> facet) {
    List<ProjectWideFacetAdapter<?>> listeners;
    synchronized (this) {
      listeners = new ArrayList<>(myListeners.getOrDefault(facet.getTypeId(), List.of()));
    }
    for (ProjectWideFacetAdapter listener : listeners) listener.facetAdded(facet);
  }
}
