// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.util;

public class ColorSampleLookupValue {
  private final String name;
  private final String value;
  private final boolean isStandard;

  public ColorSampleLookupValue(String name, String value, boolean isStandard) {
    this.name = name;
    this.value = value;
    this.isStandard = isStandard;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
