// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.common.ejb;

/** What an interceptor method intercepts: an invocation or a lifecycle callback. */
public enum InterceptorMethodType {
  AROUND_INVOKE("AroundInvoke", null, "javax.interceptor.AroundInvoke"),
  POST_CONSTRUCT("PostConstruct", "ejbCreate", "javax.annotation.PostConstruct"),
  PRE_DESTROY("PreDestroy", "ejbRemove", "javax.annotation.PreDestroy"),
  POST_ACTIVATE("PostActivate", "ejbActivate", "javax.ejb.PostActivate"),
  PRE_PASSIVATE("PrePassivate", "ejbPassivate", "javax.ejb.PrePassivate");

  private final String myTypeName;
  private final String myMethodStandardName;
  private final String myMethodAnnotation;

  InterceptorMethodType(String typeName, String methodStandardName, String methodAnnotation) {
    myTypeName = typeName;
    myMethodStandardName = methodStandardName;
    myMethodAnnotation = methodAnnotation;
  }

  /** The qualified name of the annotation that marks such a method. */
  public String getMethodAnnotation() {
    return myMethodAnnotation;
  }

  /** The name of the annotation that marks such a method. */
  public String getTypeName() {
    return myTypeName;
  }

  /** The name an EJB 2 bean's method of the type must have, or null where any name will do. */
  public String getMethodStandardName() {
    return myMethodStandardName;
  }
}
