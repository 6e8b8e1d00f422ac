package com.intellij.thymeleaf.dialects;

import com.intellij.util.xmlb.annotations.Attribute;

/** An attribute processor of a dialect, as its XML description names it. */
public class ThymeleafAttributeProcessor {
  @Attribute("name")
  public String myName;

  public String getName() {
    return myName;
  }
}
