/*
 * Adapts the type hierarchy browser to functions and other named JavaScript elements. An element
 * applies when it is a JSPsiElementBase but neither a class nor a namespace declaration. The
 * hierarchy type name selects one of three function tree structures. Nodes map back to elements
 * only through JSFunctionHierarchyNodeDescriptor. These elements are never reported as interfaces
 * or as deletable, and nodes are sorted with the same project comparator from JSHierarchyUtils.
 */
package com.intellij.lang.javascript.hierarchy.type.jsfunction;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

public class JSFunctionHierarchyBrowser extends TypeHierarchyBrowserBase {
  private static final Logger LOG = Logger.getInstance(JSFunctionHierarchyBrowser.class);

  public JSFunctionHierarchyBrowser(final Project project, final JSNamedElement method) {
    super(project, method);
  }

  protected PsiElement getElementFromDescriptor(@NotNull final HierarchyNodeDescriptor descriptor) {
    // Any other descriptor, such as the multiple-inheritance placeholder node, maps to no element.
    if (descriptor instanceof JSFunctionHierarchyNodeDescriptor) {
      return ((JSFunctionHierarchyNodeDescriptor)descriptor).getJSFunction();
    }

    return null;
  }

  /**
   * Function nodes never get interface treatment, and the next method likewise turns deletion off
   * for every element.
   */
  protected boolean isInterface(@NotNull final PsiElement psiElement) { return false; }
  protected boolean canBeDeleted(PsiElement psiElement) {
    return false;
  }

  @Override
  protected String getQualifiedName(PsiElement psiElement) {
    if (psiElement instanceof JSFunction) {
      // A JSFunction without a name is shown as "unnamed". Any other element reaching this method
      // gets "unexpected" instead of a real name.
      final String name = ((JSFunction)psiElement).getName();
      return name == null ? "unnamed" : name;
    }
    return "unexpected";
  }

  protected void createTrees(@NotNull final Map<String, JTree> trees) {
    createTreeAndSetupCommonActions(trees, "TypeHierarchyPopupMenu");
  }

  protected JPanel createLegendPanel() {
    return null;
  }

  protected boolean isApplicableElement(@NotNull final PsiElement element) {
    // Classes and namespace declarations are also JSPsiElementBase, so they must be excluded
    // explicitly. This keeps them out of this browser.
    return element instanceof JSPsiElementBase && !(element instanceof JSClass) && !(element instanceof JSNamespaceDeclaration);
  }

  /**
   * Every branch casts to JSPsiElementBase, the same type isApplicableElement requires. An unknown
   * type name is logged as an error and yields null.
   */
  protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull final String type, @NotNull final PsiElement psiElement){
    if (getTypeHierarchyType().equals(type)) {
      return new JSFunctionHierarchyTreeStructure(myProject, (JSPsiElementBase)psiElement);
    } else if (getSupertypesHierarchyType().equals(type)) {
      return new JSFunctionSupertypesTreeStructure(myProject, (JSPsiElementBase) psiElement);
    } else if (getSubtypesHierarchyType().equals(type)) {
      return new JSFunctionSubtypesHierarchyTreeStructure(myProject, (JSPsiElementBase) psiElement);
    } else {
      LOG.error("unexpected type: " + type);
      return null;
    }
  }

  protected Comparator<NodeDescriptor<?>> getComparator(){
    return JSHierarchyUtils.getComparator(myProject);
  }
}
