/*
 * Supplies reusable text-field checks as ValidationUnit lambdas. Each check returns a localized
 * problem message from FrameworksStartersBundle when the text fails, or null when it passes, so
 * several units can be applied to one field in turn.
 */
package com.intellij.frameworks.starters.utils;

import com.intellij.frameworks.starters.FrameworksStartersBundle;
import com.intellij.psi.impl.PsiNameHelperImpl;

public class WebStarterValidationUtils {
  public static final ValidationUnit CHECK_PACKAGE_NAME = fieldText -> {
    if (!PsiNameHelperImpl.getInstance().isQualifiedName(fieldText)) {
      return FrameworksStartersBundle.message("message.some.string.is.not.a.valid.package.name", fieldText);
    }
    return null;
  };

  public static final ValidationUnit CHECK_NOT_EMPTY = fieldText -> {
    if (fieldText.isEmpty()) {
      return FrameworksStartersBundle.message("message.field.must.be.set");
    }
    return null;
  };

  /**
   * Only the plain space character is rejected here; tabs and other whitespace characters pass
   * this check.
   */
  public static final ValidationUnit CHECK_NO_WHITESPACES = fieldText -> {
    if (fieldText.contains(" ")) {
      return FrameworksStartersBundle.message("message.whitespaces.are.not.allowed.here");
    }
    return null;
  };

  @FunctionalInterface
  public interface ValidationUnit {
    /**
     * Validates user input
     *
     * @return the problem description if there is some problem or {@code null} otherwise
     */
    String checkText(String fieldText);
  }
}
