/*
 * Shows a single tree, the callers' tree, registered under the caller type. Its structure is a
 * JSCallerMethodsTreeStructure built for the current scope. A node maps back to code through its
 * enclosing function, class or file, and sibling nodes are sorted by file name and then offset.
 */
package com.intellij.lang.javascript.hierarchy.call;

import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JTree;
import java.util.Comparator;
import java.util.Map;

/** Call hierarchy view for JavaScript functions: the callers of a function, within the scope chosen. */
public final class JSCallHierarchyBrowser extends CallHierarchyBrowserBase {
  public JSCallHierarchyBrowser(Project project, PsiElement function) {
    super(project, function);
  }

  @Override
  protected void createTrees(Map<String, JTree> trees) {
    trees.put(getCallerType(), createTree(false));
  }

  @Override
  protected PsiElement getElementFromDescriptor(HierarchyNodeDescriptor descriptor) {
    // Any other kind of descriptor gives null.
    return descriptor instanceof JSCallHierarchyNodeDescriptor ? ((JSCallHierarchyNodeDescriptor)descriptor).getEnclosingElement() : null;
  }

  @Override
  protected boolean isApplicableElement(PsiElement element) {
    // Only function items can be the root of this view.
    return element instanceof JSFunctionItem;
  }

  /** The callers' tree; the callees' is not here. */
  @Override
  protected HierarchyTreeStructure createHierarchyTreeStructure(String type, PsiElement psiElement) {
    // For any type other than the caller type this returns null, so no structure is built.
    return getCallerType().equals(type) ? new JSCallerMethodsTreeStructure(myProject, psiElement, getCurrentScopeType()) : null;
  }

  @Override
  protected Comparator<NodeDescriptor<?>> getComparator() {
    // Uses the same ordering as the other JavaScript hierarchy views.
    return JSHierarchyUtils.getComparator(myProject);
  }
}
