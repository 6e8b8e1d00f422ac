// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The assembly-descriptor of an ejb-jar.xml: transactions, permissions, the exclude list and interceptor bindings. */
public interface AssemblyDescriptor extends com.intellij.javaee.model.xml.JavaeeDomModelElement {
  ExcludeList getExcludeList();

  java.util.List<ContainerTransaction> getContainerTransactions();

  java.util.List<MethodPermission> getMethodPermissions();

  java.util.List<InterceptorBinding> getInterceptorBindings();

  /** Adds an interceptor-binding (the stand-in's DOM writes no XML). */
  default InterceptorBinding addInterceptorBinding() {
    return null;
  }

  ContainerTransaction addContainerTransaction();

  MethodPermission addMethodPermission();

  /** The declared security roles. */
  java.util.List<com.intellij.javaee.model.xml.SecurityRole> getSecurityRoles();

  /** Adds a security-role (the stand-in's DOM writes no XML). */
  default com.intellij.javaee.model.xml.SecurityRole addSecurityRole() {
    return null;
  }
}
