/*
 * Builds the top level of the business tree for one EJB facet, with one bean node per enterprise
 * bean the facet holds, each created in the same declaration or implementation mode.
 */
package com.intellij.javaee.module.view.ejb.businessTree;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbBusinessTreeModuleNodeDescriptor extends EjbFacetNodeDescriptor {
  private final boolean myDeclarationMode;

  public EjbBusinessTreeModuleNodeDescriptor(EjbFacet facet, Object parameters, boolean isDeclarationMode) {
    super(facet, parameters);
    myDeclarationMode = isDeclarationMode;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    // The double cast through the raw List changes the list's element type without a copy; the
    // cast is unchecked, so every element is taken to be an EnterpriseBean.
    final List<EnterpriseBean> ejbs = (List<EnterpriseBean>)(List)EjbCommonModelUtil.getAllEjbs(getProject(), null, getFacet());
    // One child per bean, in the order getAllEjbs returns them; an empty list gives an empty
    // array.
    for (EnterpriseBean ejb : ejbs) {
      result.add(new EjbBusinessTreeEjbNodeDescriptor(ejb, this, getParameters(), myDeclarationMode));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

}
