// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class DomNameStrategy {
  public String convertName(String propertyName) {
    return propertyName;
  }

  public String splitIntoWords(String tagName) {
    return tagName;
  }
}
