/*
 * A structure-view filter that hides members inherited from Object. isVisible only judges
 * inherited JavaScript nodes. It takes the owner's qualified name from the element's namespace or,
 * for ActionScript elements without a namespace name, from the enclosing class, and hides the node
 * when that name is "Object". isReverted returns true, so the platform presents the toggle as
 * showing these members rather than hiding them.
 */
package com.intellij.lang.javascript.structureView;

import com.intellij.icons.AllIcons;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class JSInheritedFromObjectFilter implements Filter {
  public static final String ID = "HIDE_INHERITED_FROM_OBJECT";

  @Override
  public boolean isVisible(TreeElement treeNode) {
    // Nodes that are not JavaScript structure elements skip the check below and stay visible.
    JSStructureViewElementBase jsNode = treeNode instanceof JSStructureViewElementBase ? (JSStructureViewElementBase)treeNode : null;
    if (jsNode != null && jsNode.isInherited()) {
      PsiElement value = jsNode.getValue();
      JSQualifiedName namespace = value instanceof JSElementBase ? ((JSElementBase)value).getNamespace() : null;
      String namespaceQualifiedName = namespace == null ? null : namespace.getQualifiedName();

      // The fallback runs only for ActionScript elements that have no namespace name. In other
      // dialects a missing namespace leaves the name null.
      if (namespaceQualifiedName == null && DialectDetector.isActionScript(value)) {
        PsiElement parent = JSResolveUtil.findParent(value);
        namespaceQualifiedName = parent instanceof JSClass ? ((JSClass)parent).getQualifiedName() : null;
      }
      // A null name never equals "Object", so inherited members whose owner cannot be determined
      // stay visible.
      return !"Object".equals(namespaceQualifiedName);
    }

    return true;
  }

  @Override
  public @NotNull ActionPresentation getPresentation() {
    return new ActionPresentationData(JavaScriptBundle.message("action.structureview.show.object.inherited"), null, AllIcons.Json.Object);
  }

  @Override
  public @NotNull String getName() {
    return ID;
  }

  @Override
  public boolean isReverted() {
    return true;
  }
}
