/*
 * Tree node that wraps one model element of type T and never has children. Subclasses decide
 * whether the element is still valid and what its name is. doUpdate turns that name into the node
 * text and appends the optional extension text. Node identity is based on the wrapped element
 * alone.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.JamMessages;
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
    // An invalid element shows as an empty label, and a blank name shows as the localized
    // "unnamed" text.
    if (!isValid()) return "";
    final String name = getActualNodeName();
    return StringUtil.isEmptyOrSpaces(name) ? JamMessages.message("unnamed.element.presentable.name") : name;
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
    if (!isValid()) return;
    final String nodeText = getNodeText();
    setNodeText(nodeText, null, !isValid());
    final String textExt = getNodeTextExt();
    // A non-null extension is shown in gray italic after the name, e.g. name "foo" with extension
    // "bar" renders "foo (bar)".
    if (textExt != null) {
      addColoredFragment(" (" + getNodeTextExt() + ")", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @NotNull
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Nodes wrapping equal elements count as the same node, even under different parents.
    return new Object[]{myElement};
  }

  public T getModelElement() {
    return myElement;
  }
}
