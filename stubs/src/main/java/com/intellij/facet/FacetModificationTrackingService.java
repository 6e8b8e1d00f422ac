// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

/** Counts the changes of each facet. */
public class FacetModificationTrackingService {
  private static final FacetModificationTrackingService ourInstance = new FacetModificationTrackingService();
  private final java.util.Map<Facet, Long> myCounts = new java.util.WeakHashMap<>();

  public static FacetModificationTrackingService getInstance(Facet facet) {
    return ourInstance;
  }

  public synchronized void incFacetModificationTracker(Facet facet) {
    myCounts.merge(facet, 1L, Long::sum);
  }

  /** The facet's change count. */
  public com.intellij.openapi.util.ModificationTracker getFacetModificationTracker(Facet facet) {
    return () -> {
      synchronized (this) {
        return myCounts.getOrDefault(facet, 0L);
      }
    };
  }
}
