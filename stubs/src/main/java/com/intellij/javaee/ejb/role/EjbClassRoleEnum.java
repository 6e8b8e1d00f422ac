// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

/** What a class is to an EJB: its bean class, one of its interfaces, or an interceptor. */
public enum EjbClassRoleEnum {
  EJB_CLASS_ROLE_EJB_CLASS(false),
  EJB_CLASS_ROLE_HOME_INTERFACE(true),
  EJB_CLASS_ROLE_REMOTE_INTERFACE(true),
  EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE(false),
  EJB_CLASS_ROLE_LOCAL_INTERFACE(false),
  EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE(false),
  EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE(true),
  EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE(true),
  EJB_CLASS_ROLE_INTERCEPTOR_CLASS(false),
  EMPTY_ROLE(false);

  private final boolean myRemote;

  EjbClassRoleEnum(boolean remote) {
    myRemote = remote;
  }

  /** A role whose class is called from other processes: the remote interfaces, their home, the service endpoint. */
  public boolean isRemote() {
    return myRemote;
  }

  /** A role that an interface plays: every role but the bean class, the interceptor class and none. */
  public boolean isInterface() {
    return this != EJB_CLASS_ROLE_EJB_CLASS && this != EJB_CLASS_ROLE_INTERCEPTOR_CLASS && this != EMPTY_ROLE;
  }
}
