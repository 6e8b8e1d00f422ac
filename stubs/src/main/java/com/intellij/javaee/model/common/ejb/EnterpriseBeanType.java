// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** The kinds of EJB, with the context interface that each kind's bean is given. */
public enum EnterpriseBeanType {
  SESSION("javax.ejb.SessionContext", "javax.ejb.SessionBean"), ENTITY("javax.ejb.EntityContext", "javax.ejb.EntityBean"),
  MESSAGE_DRIVEN("javax.ejb.MessageDrivenContext", "javax.ejb.MessageDrivenBean");

  private final String myContextClassName;
  private final String myStandardInterface;

  EnterpriseBeanType(String contextClassName, String standardInterface) {
    myContextClassName = contextClassName;
    myStandardInterface = standardInterface;
  }

  /** The interface that a bean class of the kind implements. */
  public String getStandardInterface() {
    return myStandardInterface;
  }

  public String getContextClassName() {
    return myContextClassName;
  }

  public static EnterpriseBeanType getEnterpriseBeanType(EnterpriseBean bean) {
    return bean instanceof EntityBean ? ENTITY : bean instanceof MessageDrivenBean ? MESSAGE_DRIVEN : SESSION;
  }
}
