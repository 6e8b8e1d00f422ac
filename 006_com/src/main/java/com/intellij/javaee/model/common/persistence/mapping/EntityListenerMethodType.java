package com.intellij.javaee.model.common.persistence.mapping;

/** The lifecycle callbacks of entities and entity listeners: each one's name and annotation. */
public enum EntityListenerMethodType {
  PRE_PERSIST("PrePersist"),
  POST_PERSIST("PostPersist"),
  PRE_REMOVE("PreRemove"),
  POST_REMOVE("PostRemove"),
  PRE_UPDATE("PreUpdate"),
  POST_UPDATE("PostUpdate"),
  POST_LOAD("PostLoad");

  private final String myName;

  EntityListenerMethodType(String name) {
    myName = name;
  }

  /** The callback's name: {@code PrePersist}. */
  public String getTypeName() {
    return myName;
  }

  /** The callback's annotation: {@code javax.persistence.PrePersist}. */
  public String getMethodAnnotation() {
    return "javax.persistence." + myName;
  }
}
