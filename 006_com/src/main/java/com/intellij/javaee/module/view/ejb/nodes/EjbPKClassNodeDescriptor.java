/*
 * Leaf tree node for an entity bean's primary key class, reusing the EJB class node with a null
 * role and giving it its own tooltip, icon and sort weight.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class EjbPKClassNodeDescriptor extends EjbClassNodeDescriptor {
  public EjbPKClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(null, aClass, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return J2EEBundle.message("tooltip.text.primary.key.class");
  }

  public int getWeight() {
    return 3;
  }

  /**
   * Returning null leaves this node without a delete action.
   */
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public Icon getNewIcon() {
    return JavaeeIcons.EJB_PRIMARY_KEY_CLASS;
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
