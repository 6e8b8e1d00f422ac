// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.PsiClass;

import java.util.Collection;
import java.util.Objects;

/** Looks through lists of model values. */
public final class GenericValueUtil {
  private GenericValueUtil() {
  }

  /** Whether a value of the list has the object as its value. */
  public static boolean containsValue(Collection<? extends GenericValue<?>> values, Object value) {
    for (GenericValue<?> genericValue : values) {
      if (Objects.equals(genericValue.getValue(), value)) return true;
    }
    return false;
  }

  /** Whether a value of the list has the text. */
  public static boolean containsString(Collection<? extends GenericValue<?>> values, String text) {
    for (GenericValue<?> genericValue : values) {
      if (Objects.equals(genericValue.getStringValue(), text)) return true;
    }
    return false;
  }

  /** Adds the values' texts (those that have one) to the collection. */
  public static <C extends Collection<String>> C getStringCollection(Collection<? extends GenericValue<?>> values, C result) {
    for (GenericValue<?> genericValue : values) {
      String text = genericValue.getStringValue();
      if (text != null) result.add(text);
    }
    return result;
  }

  /** Adds the class values' qualified names (their texts where the class is not found) to the collection. */
  public static <C extends Collection<String>> C getClassStringCollection(Collection<? extends GenericValue<PsiClass>> values, C result) {
    for (GenericValue<PsiClass> genericValue : values) {
      PsiClass psiClass = genericValue.getValue();
      String name = psiClass != null ? psiClass.getQualifiedName() : genericValue.getStringValue();
      if (name != null) result.add(name);
    }
    return result;
  }
}
