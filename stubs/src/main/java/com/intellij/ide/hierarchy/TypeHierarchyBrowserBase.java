// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JTree;
import java.util.Map;

/** A type hierarchy view: the type hierarchy, supertypes and subtypes views. */
public class TypeHierarchyBrowserBase extends HierarchyBrowserBaseEx {
  protected TypeHierarchyBrowserBase(Project project, PsiElement element) {
    super(project, element);
  }

  public static String getTypeHierarchyType() {
    return "Class {0}";
  }

  public static String getSupertypesHierarchyType() {
    return "Supertypes of {0}";
  }

  public static String getSubtypesHierarchyType() {
    return "Subtypes of {0}";
  }

  protected boolean isInterface(PsiElement psiElement) {
    return false;
  }

  protected boolean canBeDeleted(PsiElement psiElement) {
    return false;
  }

  protected String getQualifiedName(PsiElement psiElement) {
    return null;
  }

  /** A tree for each of the three views. */
  protected void createTreeAndSetupCommonActions(Map<String, JTree> trees, String groupId) {
    for (String type : new String[]{getTypeHierarchyType(), getSupertypesHierarchyType(), getSubtypesHierarchyType()}) {
      trees.put(type, createTree(true));
    }
  }
}
