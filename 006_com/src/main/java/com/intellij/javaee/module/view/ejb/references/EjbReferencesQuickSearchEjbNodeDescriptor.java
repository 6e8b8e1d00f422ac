/*
 * Tree node for one entity or session bean in the reference picker. Its children are the bean's
 * interface classes that match the reference's local or remote kind; an interface node, once
 * selected, is traced back to this node through its parent chain.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.Function;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class EjbReferencesQuickSearchEjbNodeDescriptor extends EjbNodeDescriptor {
  private final boolean myLocal;

  /**
   * The local flag is passed down from the root node and decides which interfaces become children.
   */
  public EjbReferencesQuickSearchEjbNodeDescriptor(EnterpriseBean bean, JavaeeNodeDescriptor parentDescriptor, Object parameters, boolean local) {
    super(bean, parentDescriptor, parameters);
    myLocal = local;
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    // Collects the bean's class values paired with their roles and maps each pair to an interface
    // node. The three boolean flags are passed to collectEjbClasses unchanged.
    return EjbCommonModelUtil.collectEjbClasses(
            getJamElement(),
            false,
            false,
            true,
            new Function<Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, EjbReferencesQuickSearchEjbInterfaceNodeDescriptor>() {
              public EjbReferencesQuickSearchEjbInterfaceNodeDescriptor fun(final Pair<GenericValue<PsiClass>, EjbClassRoleEnum> pair) {
                final EjbClassRoleEnum type = pair.getSecond();
                // A remote role is skipped when the reference is local, and a non-remote role is
                // skipped when it is not; the function returns null for each skipped pair.
                if (type.isRemote() == myLocal) return null;
                final PsiClass value = pair.getFirst().getValue();
                // A class value that resolves to nothing also gets null instead of a node.
                if (value == null) return null;
                return new EjbReferencesQuickSearchEjbInterfaceNodeDescriptor(type, value, EjbReferencesQuickSearchEjbNodeDescriptor.this, getParameters());
              }
            }
    ).toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  /**
   * The bean's ejb-name is used as the node text.
   */
  public String getNewNodeText() {
    return getJamElement().getEjbName().getValue();
  }
}
