/*
 * Top node of the transaction view for an EJB facet, listing one bean node for each enterprise
 * bean of the facet's merged root.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbTransactionModuleNodeDescriptor extends EjbFacetNodeDescriptor {

  public EjbTransactionModuleNodeDescriptor(EjbFacet facet, Object parameters) {
    super(facet, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // getAllEjbs flattens the merged bean set; each bean gets this node as parent and the same
    // parameters.
    for (EnterpriseBean ejb : EjbUtil.getAllEjbs(getFacet().getMergedRoot().getEnterpriseBeans())) {
      result.add(new EjbTransactionEjbNodeDescriptor(ejb, this, getParameters()));
    }
    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }
}
