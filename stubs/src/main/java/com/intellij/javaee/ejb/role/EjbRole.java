// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;

/** The part a class or method plays for an EJB. */
public interface EjbRole {
  default EnterpriseBean getEnterpriseBean() {
    return null;
  }

  default EjbFacet getFacet() {
    return null;
  }

  /** The module of the role's EJB facet. */
  default com.intellij.openapi.module.Module getModule() {
    return getFacet() == null ? null : getFacet().getModule();
  }
}
