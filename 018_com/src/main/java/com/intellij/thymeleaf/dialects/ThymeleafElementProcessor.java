package com.intellij.thymeleaf.dialects;

import com.intellij.util.xmlb.annotations.Attribute;

/** An element (tag) processor of a dialect, as its XML description names it. */
public class ThymeleafElementProcessor {
  @Attribute("name")
  public String myName;

  public String getName() {
    return myName;
  }
}
