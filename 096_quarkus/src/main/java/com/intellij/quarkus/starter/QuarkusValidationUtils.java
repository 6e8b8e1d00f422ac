package com.intellij.quarkus.starter;

import com.intellij.frameworks.starters.utils.WebStarterValidationUtils.ValidationUnit;
import com.intellij.quarkus.QuarkusBundle;

import java.util.regex.Pattern;

/**
 * The checks of the Quarkus project's group and artifact fields: null where the text fits, else the problem.
 */
final class QuarkusValidationUtils {
  private static final Pattern GROUP_FORMAT = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");
  private static final Pattern ARTIFACT_FORMAT = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9_.-]*");

  static final ValidationUnit CHECK_GROUP_FORMAT =
    fieldText -> GROUP_FORMAT.matcher(fieldText).matches() ? null : QuarkusBundle.message("message.invalid.group.format", fieldText);

  static final ValidationUnit CHECK_ARTIFACT_FORMAT =
    fieldText -> ARTIFACT_FORMAT.matcher(fieldText).matches() ? null : QuarkusBundle.message("message.invalid.artifact.format", fieldText);

  private QuarkusValidationUtils() {
  }
}
