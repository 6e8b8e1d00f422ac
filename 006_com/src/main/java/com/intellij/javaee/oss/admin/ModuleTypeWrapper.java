package com.intellij.javaee.oss.admin;

/** The kind of module a deployment is, by the name servers give it. */
public enum ModuleTypeWrapper {
  EAR("ear"), WAR("war"), EJB("ejb");

  private final String myName;

  ModuleTypeWrapper(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }
}
