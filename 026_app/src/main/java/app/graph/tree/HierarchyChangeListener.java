package app.graph.tree;

import java.util.EventListener;

/**
 * A listener interface that allows to receive {@link GraphChangeEvent} objects.
 *
 * @see app.graph.tree.HierarchyManager
 * @see app.graph.tree.GraphChangeEvent
 */
public interface HierarchyChangeListener extends EventListener {
  /**
   * Invoked for each hierarchy change event.
   *
   * @param gce the details of this event.
   * @see HierarchyManager
   * @see GraphChangeEvent
   */
  void onHierarchyChange(app.graph.tree.GraphChangeEvent gce);
}
