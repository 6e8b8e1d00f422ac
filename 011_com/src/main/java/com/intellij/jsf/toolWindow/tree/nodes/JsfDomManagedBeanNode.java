/*
 * Shows one XML-declared managed bean as a tree node, labelled with the bean's name and followed
 * by its bean class as the grey suffix. When the bean is a PropertyBean, it adds one child node
 * for each of its managed properties. The children are built again on each call to getChildren.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.ui.treeStructure.SimpleNode;

import icons.JavaUltimateIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class JsfDomManagedBeanNode extends JsfDomModelElementNode<ManagedBean> {

  private final ManagedBean myDomManagedBean;

  /**
   * The project comes from the bean's DOM manager, so the bean must already be attached to one.
   */
  JsfDomManagedBeanNode(@NotNull final ManagedBean domManagedBean, final SimpleNode parent) {
    super(domManagedBean.getManager().getProject(), parent, domManagedBean, JavaUltimateIcons.Jsf.ManagedBean);

    myDomManagedBean = domManagedBean;
  }

  protected String getActualNodeName() {
    return myDomManagedBean.getManagedBeanName().getValue();
  }

  @Override
  protected String getNodeTextExt() {
    return myDomManagedBean.getManagedBeanClass().getStringValue();
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final List<JsfDomModelElementNode<ManagedProperty>> nodes = new ArrayList<JsfDomModelElementNode<ManagedProperty>>();
    // A bean that is not a PropertyBean gets no children and returns an empty array.
    if (myDomManagedBean instanceof PropertyBean) {
        for (ManagedProperty managedProperty : ((PropertyBean)myDomManagedBean).getManagedProperties()) {
          nodes.add(new JsfDomManagedPropertyNode(getProject(), this, managedProperty));
        }
    }

    return nodes.toArray(new SimpleNode[0]);
  }
}
