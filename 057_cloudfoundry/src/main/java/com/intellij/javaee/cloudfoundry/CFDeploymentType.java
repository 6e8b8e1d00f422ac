/*
 * Lists the kinds of application that can be deployed. Each kind pairs an app type string, a
 * display name that toString returns, and whether debugging is supported.
 */
package com.intellij.javaee.cloudfoundry;

public enum CFDeploymentType {

  /**
   * The app type strings are the same as the CFAppType constants, and only the two web kinds
   * support debugging.
   */
  JAVA_WEB("java.web", "Java/Web", true),
  SPRING_WEB("spring.Web", "Spring/Web", true),
  GRAILS("grails", "Grails", false),
  STANDALONE("standalone", "Ruby, Node.js", false);

  private final String myAppType;
  private final String myName;
  private final boolean myDebugSupport;

  CFDeploymentType(String appType, String name, boolean debugSupport) {
    myAppType = appType;
    myName = name;
    myDebugSupport = debugSupport;
  }

  public String getAppType() {
    return myAppType;
  }

  public String getName() {
    return myName;
  }

  public boolean hasDebugSupport() {
    return myDebugSupport;
  }

  public String toString() {
    return getName();
  }
}
