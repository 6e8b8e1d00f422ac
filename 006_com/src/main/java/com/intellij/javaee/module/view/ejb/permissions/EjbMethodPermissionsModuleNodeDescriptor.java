/*
 * Builds the module root of the method-permissions view, with one bean node for each enterprise
 * bean in the facet's merged model. Children are created in the order returned by getAllEjbs.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionModuleNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbMethodPermissionsModuleNodeDescriptor extends EjbTransactionModuleNodeDescriptor {
  public EjbMethodPermissionsModuleNodeDescriptor(final EjbFacet ejbModule, final Object parameters) {
    super(ejbModule, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<>();

    // Reads the facet's merged root, so beans from all of the module's descriptors are listed
    // together.
    for (EnterpriseBean bean : EjbUtil.getAllEjbs(getFacet().getMergedRoot().getEnterpriseBeans())) {
      result.add(new EjbMethodPermissionsEjbNodeDescriptor(bean, this, getParameters()));
    }

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
