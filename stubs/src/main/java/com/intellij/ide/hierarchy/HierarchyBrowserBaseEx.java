// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A hierarchy view over an element: a tree for each view type, shown through a model that asks the type's tree
 * structure for each node's children (sorted by the comparator), without painting.
 */
public class HierarchyBrowserBaseEx extends JPanel implements HierarchyBrowser {
  protected final Project myProject;
  private final PsiElement myElement;
  private Map<String, JTree> myType2Tree;
  private String myCurrentViewType;

  protected HierarchyBrowserBaseEx(Project project, PsiElement element) {
    myProject = project;
    myElement = element;
  }

  /**
   * Adds no trees in this stub, so changeView sets no model unless a subclass fills the map; in
   * the platform this method is abstract.
   */
  protected void createTrees(Map<String, JTree> trees) {
  }

  protected JPanel createLegendPanel() {
    return null;
  }

  protected PsiElement getElementFromDescriptor(HierarchyNodeDescriptor descriptor) {
    return null;
  }

  /**
   * False here, so changeView builds no tree structure unless a subclass overrides it; the
   * platform leaves it abstract.
   */
  protected boolean isApplicableElement(PsiElement element) {
    return false;
  }

  protected HierarchyTreeStructure createHierarchyTreeStructure(String type, PsiElement psiElement) {
    return null;
  }

  protected Comparator<NodeDescriptor<?>> getComparator() {
    return null;
  }

  protected JTree createTree(boolean dndAware) {
    return new JTree((TreeModel)null);
  }

  public String getCurrentViewType() {
    return myCurrentViewType;
  }

  /** The tree of the view shown, or null. */
  public JTree getCurrentTree() {
    return myType2Tree == null ? null : myType2Tree.get(myCurrentViewType);
  }

  /** Shows the view of the type: its tree gets a model over the type's tree structure for the element. */
  public void changeView(String typeName) {
    if (myType2Tree == null) {
      myType2Tree = new HashMap<>();
      createTrees(myType2Tree);
    }
    myCurrentViewType = typeName;
    JTree tree = myType2Tree.get(typeName);
    HierarchyTreeStructure structure = isApplicableElement(myElement) ? createHierarchyTreeStructure(typeName, myElement) : null;
    if (tree != null && structure != null) tree.setModel(new StructureModel(structure, getComparator()));
  }

  private static final class StructureModel implements TreeModel {
    private final HierarchyTreeStructure myStructure;
    private final Comparator<NodeDescriptor<?>> myComparator;
    private final Map<Object, Object[]> myChildren = new HashMap<>();

    StructureModel(HierarchyTreeStructure structure, Comparator<NodeDescriptor<?>> comparator) {
      myStructure = structure;
      myComparator = comparator;
      Object root = structure.getRootElement();
      if (root instanceof NodeDescriptor) ((NodeDescriptor<?>)root).update();
    }

    private Object[] children(Object parent) {
      return myChildren.computeIfAbsent(parent, p -> {
        Object[] children = myStructure.getChildElements(p).clone();
        for (Object child : children) if (child instanceof NodeDescriptor) ((NodeDescriptor<?>)child).update();
        if (myComparator != null && Arrays.stream(children).allMatch(NodeDescriptor.class::isInstance)) {
          Arrays.sort(children, (a, b) -> myComparator.compare((NodeDescriptor<?>)a, (NodeDescriptor<?>)b));
        }
        return children;
      });
    }

    @Override
    public Object getRoot() {
      return myStructure.getRootElement();
    }

    @Override
    public Object getChild(Object parent, int index) {
      return children(parent)[index];
    }

    @Override
    public int getChildCount(Object parent) {
      return children(parent).length;
    }

    @Override
    public boolean isLeaf(Object node) {
      return getChildCount(node) == 0;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
      return Arrays.asList(children(parent)).indexOf(child);
    }

    /**
     * Listeners are dropped, so trees get no change events, and children cached on first request
     * are never rebuilt.
     */
    @Override
    public void addTreeModelListener(TreeModelListener l) {
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
    }
  }
}
