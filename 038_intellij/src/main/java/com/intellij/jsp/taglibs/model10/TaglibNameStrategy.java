/*
 * Maps DOM property names to XML names by lowercasing them with the root locale and never splits
 * camel-case names into words.
 */
package com.intellij.jsp.taglibs.model10;

import com.intellij.util.xml.DomNameStrategy;

import java.util.Locale;

public class TaglibNameStrategy extends DomNameStrategy {
  @Override
  public String convertName(String propertyName) {
    return propertyName.toLowerCase(Locale.ROOT);
  }

  @Override
  public String splitIntoWords(String camelCaseName) {
    return camelCaseName;
  }
}
