package com.intellij.thymeleaf.dialects.beans;

import com.intellij.thymeleaf.dialects.ThymeleafExpressionObject;
import com.intellij.util.xmlb.annotations.Attribute;

/** An expression object of a dialect's XML description. */
public class ThymeleafExpressionObjectBean implements ThymeleafExpressionObject {
  @Attribute("name")
  public String myName;

  @Override
  public String getName() {
    return myName;
  }
}
