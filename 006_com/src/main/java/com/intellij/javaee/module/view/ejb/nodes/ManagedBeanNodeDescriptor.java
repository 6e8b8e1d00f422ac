/*
 * Builds the tree node for a managed bean. The node is labelled with the bean's name, shows the
 * bean class as extension text and has sort weight 7. Both texts are null once the element is no
 * longer valid.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;

import icons.JavaUltimateIcons;

import javax.swing.Icon;

public class ManagedBeanNodeDescriptor extends JavaeeObjectDescriptor<ManagedBean>{

  public ManagedBeanNodeDescriptor(ManagedBean managedBean, NodeDescriptor parent, Object parameters) {
    super(managedBean, parent, parameters);
  }

  @Override
  public int getWeight() {
    return 7;
  }

  public boolean expandOnDoubleClick() {
    // Double-clicking this node does not expand it.
    return false;
  }

  @Override
  public String getNewNodeText() {
    if (!getJamElement().isValid()) return null;
    // The configured bean name, which can be null when it is not set.
    return getJamElement().getBeanName().getValue();
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!getJamElement().isValid()) return null;

    return JavaeeUtil.getClassPresentableText(getJamElement().getBeanClass(), true, false);
  }

  @Override
  public Icon getNewIcon() {
    return JavaUltimateIcons.Jsf.ManagedBean;
  }
}
