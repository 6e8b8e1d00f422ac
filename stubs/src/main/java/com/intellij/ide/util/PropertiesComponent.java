// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.util;

import java.util.HashMap;
import java.util.Map;

/** The application's stored name/value settings; kept in memory here. */
public class PropertiesComponent {
  private static final PropertiesComponent ourInstance = new PropertiesComponent();
  private final Map<String, String> myValues = new HashMap<>();

  public static PropertiesComponent getInstance() {
    return ourInstance;
  }

  public String getValue(String name) {
    return myValues.get(name);
  }

  public boolean isValueSet(String name) {
    return myValues.containsKey(name);
  }

  public String getValue(String name, String defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : value;
  }

  /** Kept unless it is the default value. */
  public void setValue(String name, String value, String defaultValue) {
    setValue(name, value == null || value.equals(defaultValue) ? null : value);
  }

  public void setValue(String name, String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  public long getLong(String name, long defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : Long.parseLong(value);
  }

  /** The stored value as an int, else the default (also where it is not a number). */
  public int getInt(String name, int defaultValue) {
    try {
      String value = getValue(name);
      return value == null ? defaultValue : Integer.parseInt(value);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public float getFloat(String name, float defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : Float.parseFloat(value);
  }

  /** A value equal to the default is stored as no value. */
  public void setValue(String name, float value, float defaultValue) {
    setValue(name, value == defaultValue ? null : String.valueOf(value));
  }

  public boolean isTrueValue(String name) {
    return Boolean.parseBoolean(getValue(name));
  }

  public boolean getBoolean(String name) {
    return getBoolean(name, false);
  }

  public void unsetValue(String name) {
    myValues.remove(name);
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  /** A value equal to the default is stored as no value. */
  public void setValue(String name, boolean value, boolean defaultValue) {
    setValue(name, value == defaultValue ? null : String.valueOf(value));
  }

  /** The stand-in keeps one set of values for the application and the project. */
  public static PropertiesComponent getInstance(com.intellij.openapi.project.Project project) {
    return getInstance();
  }

  public void setValue(String name, boolean value) {
    setValue(name, String.valueOf(value));
  }

  private final Map<String, String[]> myLists = new HashMap<>();

  /** A stored list of values; none where none is stored. */
  public String[] getValues(String name) {
    return myLists.get(name);
  }

  public void setValues(String name, String[] values) {
    if (values == null) myLists.remove(name);
    else myLists.put(name, values.clone());
  }
}
