package com.intellij.thymeleaf.dialects;

/** An expression utility object (such as #dates) that a dialect offers. */
public interface ThymeleafExpressionObject {
  String getName();
}
