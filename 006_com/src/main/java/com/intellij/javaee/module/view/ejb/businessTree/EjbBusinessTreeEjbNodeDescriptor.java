/*
 * Builds the class-level children of a single bean node in the business tree and passes the tree's
 * declaration or implementation mode down to each class node.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class EjbBusinessTreeEjbNodeDescriptor extends EjbNodeDescriptor {
  /**
   * Given unchanged to every class node this node creates.
   */
  private final boolean myDeclarationMode;

  public EjbBusinessTreeEjbNodeDescriptor(EnterpriseBean ejb,
                                           NodeDescriptor parentDescriptor,
                                           Object parameters,
                                           final boolean declarationMode) {
    super(ejb, parentDescriptor, parameters);
    myDeclarationMode = declarationMode;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final EnterpriseBean ejb = getJamElement();
    // The mode and its negation go to processClasses as its last two flags, so the two modes ask
    // it for different sets of classes.
    return processClasses(ejb, pair -> {
      PsiClass aClass = pair.getFirst().getValue();
      // A class reference that does not resolve yields null here instead of a class node.
      if (aClass == null) return null;
      return new EjbBusinessTreeClassNodeDescriptor(pair.getSecond(), aClass, this, getParameters(), myDeclarationMode);
    }, !myDeclarationMode, myDeclarationMode);
  }

}
