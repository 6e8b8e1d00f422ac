package com.intellij.jsf.references.libraries.beans;

/** A described attribute: its name, the reference provider (converter) of its value and that provider's user data. */
public class AttrBeanInfo {
  private String myName;
  private String myConverter;
  private String myUserData;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getConverter() {
    return myConverter;
  }

  public void setConverter(String converter) {
    myConverter = converter;
  }

  public String getUserData() {
    return myUserData;
  }

  public void setUserData(String userData) {
    myUserData = userData;
  }
}
