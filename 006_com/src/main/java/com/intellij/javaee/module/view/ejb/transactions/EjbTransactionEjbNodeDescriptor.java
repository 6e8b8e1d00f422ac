/*
 * Builds the bean-level node of the transaction view, with one transaction class node for each
 * class of the bean. processClasses hands each class value and role pair to the callback and
 * leaves out the pairs for which it returns null.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class EjbTransactionEjbNodeDescriptor extends EjbNodeDescriptor {
  public EjbTransactionEjbNodeDescriptor(EnterpriseBean ejb, NodeDescriptor parentDescriptor, Object parameters) {
    super(ejb, parentDescriptor, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final EnterpriseBean ejb = getJamElement();

    return processClasses(ejb, new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor>() {
      public JavaeeNodeDescriptor fun(Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
        final PsiClass aClass = pair.getFirst().getValue();
        // An unresolved class reference produces no node.
        if (aClass == null) {
          return null;
        }

        // This node is passed as parent, which is where the class node later reads the bean for
        // its method rules.
        EjbTransactionClassNodeDescriptor nodeDescriptor = new EjbTransactionClassNodeDescriptor(pair.getSecond(), aClass, EjbTransactionEjbNodeDescriptor.this, getParameters());
        // Interfaces are kept even when empty; a bean class with no listed methods, such as one
        // without a timeout method, is dropped. Its children are computed here once just for this
        // test.
        if (!aClass.isInterface() && nodeDescriptor.getChildren().length == 0) {
          return null;  //Do not add empty beans
        }
        return nodeDescriptor;
      }
    }, true, true);
  }
}
