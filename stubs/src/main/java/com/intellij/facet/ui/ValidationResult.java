// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.ui;

/** The result of checking a setting: OK, or an error message. */
public class ValidationResult {
  public static final ValidationResult OK = new ValidationResult(null);
  private final String myErrorMessage;
  private final FacetConfigurationQuickFix myQuickFix;

  public ValidationResult(String errorMessage) {
    this(errorMessage, null);
  }

  public ValidationResult(String errorMessage, FacetConfigurationQuickFix quickFix) {
    myErrorMessage = errorMessage;
    myQuickFix = quickFix;
  }

  public boolean isOk() {
    return myErrorMessage == null;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }

  public FacetConfigurationQuickFix getQuickFix() {
    return myQuickFix;
  }
}
