package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;

import java.util.Comparator;

public final class ModelUtil {
  /** Orders sibling elements by their display order. */
  public static final Comparator<BasicElement> DISPLAY_ORDER_COMPARATOR = Comparator.comparing(BasicElement::getDisplayOrder);

  private ModelUtil() {
  }
}
