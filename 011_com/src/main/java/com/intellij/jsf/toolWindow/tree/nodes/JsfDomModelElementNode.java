/*
 * Base node for elements of the JSF DOM model: it sets one icon for every state, has no children
 * by default, and is valid only while its DOM element is valid.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JsfDomModelElementNode<T extends JsfModelElement> extends JsfModelElementNode<T> {

  public JsfDomModelElementNode(Project project, NodeDescriptor parentDescriptor, T element, Icon icon) {
    super(project, parentDescriptor, element);
    setUniformIcon(icon);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    return NO_CHILDREN;
  }

  /**
   * Because validity follows the DOM element, a removed element makes the base class blank its
   * label and skip updates.
   */
  @Override
  public boolean isValid() {
    return getModelElement().isValid();
  }
}
