package com.intellij.javaee.cloudbees;

/** The container (ClickStack) a CloudBees deployment runs in; a deployment without one runs in Tomcat. */
public enum CBContainerType {
  TOMCAT("tomcat");

  private final String myId;

  CBContainerType(String id) {
    myId = id;
  }

  /** The id the cloud agent is given for it. */
  public String getId() {
    return myId;
  }
}
