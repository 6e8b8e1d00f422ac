// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** The root of an EJB model: its beans and interceptors. */
public interface EjbRootElement extends com.intellij.javaee.model.common.JavaeeModelElement {
  default EnterpriseBeanSet getEnterpriseBeans() {
    return null;
  }

  default InterceptorSet getInterceptors() {
    return null;
  }
  default com.intellij.util.xml.GenericValue<String> getVersion() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(null);
  }
  default java.util.List<? extends ApplicationException> getApplicationExceptions() {
    return java.util.List.of();
  }
  default java.util.List<? extends SecurityRole> getSecurityRoles() {
    return java.util.List.of();
  }
}
