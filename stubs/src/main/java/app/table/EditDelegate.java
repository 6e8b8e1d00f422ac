// Stand-in for the host platform: only what the parts call.
package app.table;

import app.graph.Insertion;
import app.graph.Removal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Runs an action's edit on a graph and keeps its styles and order: the stand-in's edit changes nothing. */
public class EditDelegate {
  private final Object owner;

  public EditDelegate(Object owner) {
    this.owner = owner;
  }

  public void perform(NodeIndex graph) {
  }

  public void updateStyles(NodeIndex graph, Insertion styleMap, Removal typeMap, Map itemStyles, Map itemTypes) {
  }

  public Insertion getStyleMap(NodeIndex graph) {
    return new Insertion();
  }

  public Removal getDefaults(NodeIndex graph) {
    return new Removal();
  }

  public void restoreStyles(NodeIndex graph, Insertion styleMap, Removal typeMap, Map itemStyles, Map itemTypes) {
  }

  public void saveStyles(NodeIndex graph, Insertion styleMap, Removal typeMap) {
  }

  public void restoreOrder(NodeIndex graph, List target, List objects, Map items, Map idArray) {
  }

  /** The graph's selected items. */
  public List getSelectedItems(NodeIndex graph) {
    return graph.selection();
  }

  public List getLinks(NodeIndex graph) {
    return new ArrayList();
  }

  public void saveOrder(List target, List objects) {
  }

  public void moveItems(NodeIndex graph, List target, List objects) {
  }
}
