/*
 * Describes one node of the function supertypes tree by wrapping a JavaScript element. Each
 * refresh recomputes the node's icon and its label, which is the element's qualified name. It then
 * reports whether that label changed.
 */
package com.intellij.lang.javascript.hierarchy.type.jsfunction;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.lang.javascript.hierarchy.JSHierarchyUtils;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;

/** Node for a function (or other declaration) in the function type hierarchy, shown by its qualified name. */
public final class JSFunctionHierarchyNodeDescriptor extends HierarchyNodeDescriptor {
  public JSFunctionHierarchyNodeDescriptor(Project project, NodeDescriptor parentDescriptor, JSPsiElementBase function, boolean isBase) {
    super(project, parentDescriptor, function, isBase);
  }

  public JSPsiElementBase getJSFunction() {
    return (JSPsiElementBase)getPsiElement();
  }

  @Override
  public boolean update() {
    JSPsiElementBase function = getJSFunction();
    // An element that is gone or no longer valid goes to invalidElement, whose result is returned
    // without touching the icon or the text.
    if (function == null || !function.isValid()) return invalidElement();
    setIcon(function.getIcon(Iconable.ICON_FLAG_VISIBILITY));
    CompositeAppearance oldText = myHighlightedText;
    myHighlightedText = new CompositeAppearance();
    myHighlightedText.getEnding().addText(JSHierarchyUtils.getQName(function), (com.intellij.ui.SimpleTextAttributes)null);
    myName = myHighlightedText.getText();
    // Only the new label is compared with the one built before it. A changed icon alone does not
    // make this return true.
    return !Comparing.equal(myHighlightedText, oldText);
  }
}
