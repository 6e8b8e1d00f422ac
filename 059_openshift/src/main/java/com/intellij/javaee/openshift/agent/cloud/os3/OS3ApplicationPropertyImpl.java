package com.intellij.javaee.openshift.agent.cloud.os3;

/**
 * Plain name/value pair; the copy constructor takes the values of any property.
 */
public class OS3ApplicationPropertyImpl implements OS3ApplicationProperty {
  private final String myName;
  private final String myValue;

  public OS3ApplicationPropertyImpl(String name, String value) {
    myName = name;
    myValue = value;
  }

  public OS3ApplicationPropertyImpl(OS3ApplicationProperty property) {
    this(property.getName(), property.getValue());
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getValue() {
    return myValue;
  }
}
