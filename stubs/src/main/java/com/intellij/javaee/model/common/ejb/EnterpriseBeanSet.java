// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** The beans of an EJB model, by kind. */
public interface EnterpriseBeanSet extends com.intellij.javaee.model.common.JavaeeModelElement {
  default java.util.List<? extends EntityBean> getEntities() {
    return java.util.List.of();
  }

  default java.util.List<? extends SessionBean> getSessions() {
    return java.util.List.of();
  }

  default java.util.List<? extends MessageDrivenBean> getMessageDrivens() {
    return java.util.List.of();
  }
  default java.util.List<? extends com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass>> getDefaultInterceptors() {
    return java.util.List.of();
  }
}
