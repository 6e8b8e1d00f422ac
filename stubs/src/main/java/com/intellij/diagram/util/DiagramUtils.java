// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram.util;

import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramDataView;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Selection queries here ignore the builder and report nothing selected, unlike IntelliJ's, which
 * read the graph's selection; removeNonSelectedDependencies does nothing.
 */
public class DiagramUtils {
  public static boolean isSelectionMode(DiagramBuilder builder) {
    return false;
  }

  public static List<DiagramNode> getSelectedNodes(DiagramBuilder builder) {
    return List.of();
  }

  public static <T> void removeNonSelectedDependencies(DiagramDataView<T> view, List<DiagramNode> selected) {
  }

  public static <T> Set<DiagramEdge<T>> getPathsFromRoot(DiagramNode<T> root, Collection<DiagramNode> nodes, DiagramDataView<T> view) {
    return new LinkedHashSet<>();
  }

  public static <T> Set<DiagramNode<T>> collectNodes(Collection<? extends DiagramEdge<T>> edges) {
    Set<DiagramNode<T>> result = new LinkedHashSet<>();
    for (DiagramEdge<T> e : edges) {
      result.add(e.getSource());
      result.add(e.getTarget());
    }
    return result;
  }

  public static List<DiagramEdge> getSelectedEdges(DiagramBuilder builder) {
    return List.of();
  }
}
