package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.PsiMethod;

/** Base of the roles: the EJB the role is for. */
public class EjbRoleImpl implements EjbRole {
  private final EnterpriseBean myEnterpriseBean;

  protected EjbRoleImpl(EnterpriseBean enterpriseBean) {
    myEnterpriseBean = enterpriseBean;
  }

  @Override
  public EnterpriseBean getEnterpriseBean() {
    return myEnterpriseBean;
  }
}
