package com.intellij.psi.css.inspections;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers the CSS inspections share.
 */
public final class CssInspectionsUtil {
  private CssInspectionsUtil() {
  }

  /**
   * True for a property name written as a plain CSS identifier, possibly behind a hack character;
   * false for a missing name or one built with template or preprocessor syntax, whose real name is
   * not known.
   */
  public static boolean isPureCssPropertyName(@Nullable PsiElement nameElement) {
    if (nameElement == null) return false;
    String name = nameElement.getText();
    int start = !name.isEmpty() && (name.charAt(0) == '*' || name.charAt(0) == '_') ? 1 : 0;
    if (start == name.length()) return false;
    for (int i = start; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '-' && c != '_' && c <= 0x7f) return false;
    }
    return true;
  }
}
