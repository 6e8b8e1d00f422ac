package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;

public final class ModelUtil {
  /** Orders sibling elements by their display order. */
  public static final Comparator<BasicElement> DISPLAY_ORDER_COMPARATOR = Comparator.comparing(BasicElement::getDisplayOrder);

  private ModelUtil() {
  }

  /** The family's element at the element's place: the one of the same object id where both have one, else of the same name. */
  public static @Nullable BasicElement findObject(@NotNull Family<?> family, @Nullable BasicElement element) {
    if (element == null) return null;
    if (element instanceof BasicIdentifiedElement identified && identified.getObjectId() != 0) {
      for (BasicElement e : family) {
        if (e instanceof BasicIdentifiedElement other && other.getObjectId() == identified.getObjectId()) return e;
      }
    }
    return family instanceof NamingFamily<?> naming ? naming.get(element.getName()) : null;
  }
}
