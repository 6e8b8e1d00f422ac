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

  /** The project's registry: its service, as the host injects it into the project's components. */
  public static synchronized ProjectWideFacetListenersRegistry getInstance(Project project) {
    ProjectWideFacetListenersRegistry service = project == null ? null : project.getService(ProjectWideFacetListenersRegistry.class);
    return service != null ? service : ourRegistries.computeIfAbsent(project, p -> new ProjectWideFacetListenersRegistry());
  }

  /** Keeps the listener as long as the project. */
  public synchronized <F extends Facet> void registerListener(FacetTypeId<F> typeId, ProjectWideFacetAdapter<F> listener) {
    myListeners.computeIfAbsent(typeId, id -> new ArrayList<>()).add(listener);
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

  /** Keeps the listener of every facet type until its parent is disposed. */
  public synchronized void registerListener(ProjectWideFacetAdapter<Facet> listener, Disposable parentDisposable) {
    List<ProjectWideFacetAdapter<?>> listeners = myListeners.computeIfAbsent(null, id -> new ArrayList<>());
    listeners.add(listener);
    Disposer.register(parentDisposable, () -> {
      synchronized (this) {
        listeners.remove(listener);
      }
    });
  }

  /** Tells the listeners of the facet's type, and those of every type, that a module got the facet. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void facetAdded(Facet<?> facet) {
    List<ProjectWideFacetAdapter<?>> listeners;
    synchronized (this) {
      listeners = new ArrayList<>(myListeners.getOrDefault(facet.getTypeId(), List.of()));
      listeners.addAll(myListeners.getOrDefault(null, List.of()));
    }
    for (ProjectWideFacetAdapter listener : listeners) listener.facetAdded(facet);
  }
}
