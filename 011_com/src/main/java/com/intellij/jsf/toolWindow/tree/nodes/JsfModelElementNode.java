/*
 * Generic tree node that wraps one model element, while subclasses supply the name, an optional
 * suffix and validity. doUpdate draws the name through getNodeText and appends the suffix in
 * parentheses. A blank name is replaced by a localized unnamed label, and nodes are matched by
 * their wrapped element.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.JavaJamBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfModelElementNode<T> extends SimpleNode {

  private final T myElement;

  public JsfModelElementNode(Project project, NodeDescriptor parentDescriptor, T element) {
    super(project, parentDescriptor);
    myElement = element;
  }

  @NotNull
  protected String getNodeText() {
    // Invalid nodes give empty text, and a blank or null name falls back to the bundle's
    // unnamed-element message.
    if (!isValid()) return "";
    final String name = getActualNodeName();
    return StringUtil.isEmptyOrSpaces(name) ? JavaJamBundle.message("unnamed.element.presentable.name") : name;
  }

  @Nullable
  protected String getNodeTextExt() {
    return null;
  }

  @Nullable
  protected String getActualNodeName() {
    return null;
  }

  public abstract boolean isValid();

  protected void doUpdate() {
    // An invalid node returns before any text is set, so the text it had before is left as it is.
    if (!isValid() ) return;
    final String nodeText = getNodeText();
    setNodeText(nodeText, null, !isValid());
    final String nodeTextExt = getNodeTextExt();
    if (nodeTextExt != null) {
      // A suffix of "com.Foo" is drawn as " (com.Foo)" in grey italic after the name.
      addColoredFragment(" (" + getNodeTextExt() + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @NotNull
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // The equality objects hold only the element, so a node rebuilt for the same element matches
    // the old one.
    Object[] equalityObjects = {myElement};
    return equalityObjects;
  }

  public T getModelElement() {
    return myElement;
  }
}
