/*
 * Builds the bean node of the method-permissions view. Its children are class nodes built through
 * the inherited processClasses from the bean's classes and their roles. A message-driven bean is
 * flagged to processClasses as such. Class references that do not resolve produce no node from the
 * factory.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionEjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbMethodPermissionsEjbNodeDescriptor extends EjbTransactionEjbNodeDescriptor {
  public EjbMethodPermissionsEjbNodeDescriptor(final EnterpriseBean bean, final NodeDescriptor parent, final Object parameters) {
    super(bean, parent, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<>();
    final EnterpriseBean bean = getJamElement();

    processClasses(bean, (Pair pair) -> {
      // The pair carries a generic value holding the class and, as its second part, the class
      // role.
      final PsiClass value = (PsiClass)((GenericValue)pair.getFirst()).getValue();
      // An unresolved class reference gives null here instead of a node.
      if (value == null) return null;
      return new EjbMethodPermissionsClassNodeDescriptor((EjbClassRoleEnum)pair.getSecond(), value, this, getParameters());
    }, bean instanceof MessageDrivenBean, true, result);

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
