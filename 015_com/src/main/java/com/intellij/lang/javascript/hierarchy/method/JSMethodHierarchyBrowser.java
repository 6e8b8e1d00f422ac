/*
 * Method hierarchy browser for JavaScript functions. createTrees registers one tree, under the
 * method type, with the method hierarchy popup menu and the base-on-this-method action.
 * createHierarchyTreeStructure builds that tree's structure rooted at the chosen function and
 * rejects any other type name. Nodes map back to elements only through
 * JSMethodHierarchyNodeDescriptor, and JSHierarchyUtils supplies the sort order.
 */
package com.intellij.lang.javascript.hierarchy.method;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.ide.hierarchy.MethodHierarchyBrowserBase;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;

import java.util.Comparator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSMethodHierarchyBrowser extends MethodHierarchyBrowserBase {
  private static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.hierarchy.method.JSMethodHierarchyBrowser");

  public JSMethodHierarchyBrowser(Project project, PsiElement method) {
    super(project, method);
  }

  @Override
  protected void createTrees(@NotNull Map<String, JTree> trees) {
    JTree tree = createTree(false);
    ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction("MethodHierarchyPopupMenu");
    PopupHandler.installPopupHandler(tree, group, "MethodHierarchyViewPopup", ActionManager.getInstance());

    BaseOnThisMethodAction baseOnThisMethodAction = new BaseOnThisMethodAction();
    // The rebase action reuses the shortcut of the "MethodHierarchy" action, and it is active only
    // while this tree has focus.
    baseOnThisMethodAction.registerCustomShortcutSet(ActionManager.getInstance().getAction("MethodHierarchy").getShortcutSet(), tree);
    trees.put(getMethodType(), tree);
  }

  @Override
  protected JPanel createLegendPanel() {
    // The third legend label is a literal string, not a bundle message.
    return createStandardLegendPanel(IdeBundle.message("hierarchy.legend.method.is.defined.in.class"),
                                     IdeBundle.message("hierarchy.legend.method.defined.in.superclass"), "method should be defined");
  }

  @Override
  protected @Nullable PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor) {
    // Nodes of any other descriptor type map to no element.
    if (descriptor instanceof JSMethodHierarchyNodeDescriptor) {
      return ((JSMethodHierarchyNodeDescriptor)descriptor).getTargetElement();
    }
    return null;
  }

  @Override
  protected boolean isApplicableElement(@NotNull PsiElement psiElement) {
    // Only JSFunction elements can open this browser.
    return psiElement instanceof JSFunction;
  }

  @Override
  protected @Nullable HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String typeName, @NotNull PsiElement psiElement) {
    // createTrees registers only the method type, so any other name is an error, logged and
    // answered with no structure.
    if (!getMethodType().equals(typeName)) {
      LOG.error("unexpected type: " + typeName);
      return null;
    }
    return new JSMethodHierarchyTreeStructure(myProject, (JSFunctionItem)psiElement);
  }

  @Override
  protected Comparator<NodeDescriptor<?>> getComparator() {
    // Sibling order comes from the project-level comparator in JSHierarchyUtils.
    return JSHierarchyUtils.getComparator(myProject);
  }
}
