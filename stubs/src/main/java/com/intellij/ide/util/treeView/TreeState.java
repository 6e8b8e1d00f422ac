// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util.treeView;

import org.jdom.Element;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.List;

/** A tree's expanded and selected paths, each as the text of its nodes, kept as XML. */
public class TreeState {
  private final List<List<String>> myExpanded;
  private final List<List<String>> mySelected;

  private TreeState(List<List<String>> expanded, List<List<String>> selected) {
    myExpanded = expanded;
    mySelected = selected;
  }

  public static TreeState createOn(JTree tree) {
    List<List<String>> expanded = new ArrayList<>();
    List<List<String>> selected = new ArrayList<>();
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      if (tree.isExpanded(path)) expanded.add(names(path));
      if (tree.isPathSelected(path)) selected.add(names(path));
    }
    return new TreeState(expanded, selected);
  }

  public static TreeState createFrom(Element element) {
    return new TreeState(read(element, "expand"), read(element, "select"));
  }

  public void writeExternal(Element element) {
    write(element, "expand", myExpanded);
    write(element, "select", mySelected);
  }

  /** Expands and selects the paths found again under the root. */
  public void applyTo(JTree tree, Object root) {
    for (List<String> names : myExpanded) {
      TreePath path = find(tree, names);
      if (path != null) tree.expandPath(path);
    }
    for (List<String> names : mySelected) {
      TreePath path = find(tree, names);
      if (path != null) tree.addSelectionPath(path);
    }
  }

  /**
   * This stub matches a saved path only among rows already shown, by the text of each node. A path
   * whose parent is still collapsed is found only because expanded paths were saved in row order,
   * so `applyTo` expands each parent before looking up its children.
   */
  private static TreePath find(JTree tree, List<String> names) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      if (names(path).equals(names)) return path;
    }
    return null;
  }

  private static List<String> names(TreePath path) {
    List<String> names = new ArrayList<>();
    for (Object o : path.getPath()) names.add(String.valueOf(o));
    return names;
  }

  @SuppressWarnings("unchecked")
  private static List<List<String>> read(Element element, String tag) {
    List<List<String>> result = new ArrayList<>();
    for (Element path : (List<Element>)element.getChildren(tag)) {
      List<String> names = new ArrayList<>();
      for (Element item : (List<Element>)path.getChildren("item")) names.add(item.getAttributeValue("name"));
      result.add(names);
    }
    return result;
  }

  private static void write(Element element, String tag, List<List<String>> paths) {
    for (List<String> names : paths) {
      Element path = new Element(tag);
      for (String name : names) path.addContent(new Element("item").setAttribute("name", name));
      element.addContent(path);
    }
  }
}
