/*
 * Adapts the generic type hierarchy browser to JavaScript classes. It answers the base class's
 * questions about an element (whether it is an interface, its qualified name, whether it applies,
 * whether it can be deleted) by testing for JSClass. It picks one of three tree structures from
 * the hierarchy type name passed in. Nodes are sorted with the project comparator from
 * JSHierarchyUtils, and no legend panel is supplied.
 */
package com.intellij.lang.javascript.hierarchy.type.jsclass;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

public class JSTypeHierarchyBrowser extends TypeHierarchyBrowserBase {
  private static final Logger LOG = Logger.getInstance(JSTypeHierarchyBrowser.class);

  public JSTypeHierarchyBrowser(final Project project, final JSClass jsClass) {
    super(project, jsClass);
  }

  @Override
  protected boolean isInterface(@NotNull final PsiElement psiElement) {
    return psiElement instanceof JSClass && ((JSClass)psiElement).isInterface();
  }

  @Override
  protected boolean canBeDeleted(PsiElement psiElement) {
    // Every JSClass counts as deletable, and no other element does.
    return psiElement instanceof JSClass;
  }

  @Override
  protected String getQualifiedName(PsiElement psiElement) {
    if (psiElement instanceof JSClass) {
      return ((JSClass)psiElement).getQualifiedName();
    }
    // Elements that are not classes get an empty name rather than null.
    return "";
  }

  protected void createTrees(@NotNull final Map<String, JTree> trees) {
    createTreeAndSetupCommonActions(trees, "TypeHierarchyPopupMenu");
  }

  protected JPanel createLegendPanel() {
    return null;
  }

  protected PsiElement getElementFromDescriptor(@NotNull final HierarchyNodeDescriptor descriptor) {
    // Nodes of any other descriptor type map to no element.
    if (!(descriptor instanceof JSTypeHierarchyNodeDescriptor)) return null;
    return ((JSTypeHierarchyNodeDescriptor)descriptor).getJsClass();
  }

  protected boolean isApplicableElement(@NotNull final PsiElement element) {
    return element instanceof JSClass;
  }

  protected Comparator<NodeDescriptor<?>> getComparator(){
    return JSHierarchyUtils.getComparator(myProject);
  }

  /**
   * Each branch casts element to JSClass, so the element must be a class. A type name that matches
   * none of the three kinds is logged as an error and yields null instead of a structure.
   */
  protected HierarchyTreeStructure createHierarchyTreeStructure(@NotNull final String typeName, @NotNull final PsiElement element){
    if(getSupertypesHierarchyType().equals(typeName)){
      return new JSSupertypesHierarchyTreeStructure(myProject, (JSClass) element);
    } else if(getSubtypesHierarchyType().equals(typeName)){
      return new JSSubtypesHierarchyTreeStructure(myProject, (JSClass) element);
    } else if(getTypeHierarchyType().equals(typeName)){
      // The combined type view is built by JSTypeHierarchyTreeStructure. The supertypes and
      // subtypes views above each have their own structure.
      return new JSTypeHierarchyTreeStructure(myProject, (JSClass)element);
    } else {
      //noinspection NonConstantStringShouldBeStringBuffer
      LOG.error("unexpected type: " + typeName);
      return null;
    }
  }
}
