package com.intellij.javaee.oss.agent;

import java.util.HashMap;
import java.util.Map;

/** Named text parameters handed to a vendor agent with its init and deploy calls. */
public class ParametersMapImpl implements ParametersMap {
  private final Map<String, String> myParameters = new HashMap<>();

  @Override
  public String get(String name) {
    return myParameters.get(name);
  }

  @Override
  public void put(String name, String value) {
    myParameters.put(name, value);
  }
}
