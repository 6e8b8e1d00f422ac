package com.intellij.jsf.model.xml.managedBeans;

import com.intellij.util.xml.NamedEnum;

/**
 * The scopes a managed bean may live in (the managed-bean-scope tag's values).
 */
public enum BeanScope implements NamedEnum {
  NONE("none"),
  REQUEST("request"),
  VIEW("view"),
  SESSION("session"),
  APPLICATION("application");

  private final String myValue;

  BeanScope(String value) {
    myValue = value;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
