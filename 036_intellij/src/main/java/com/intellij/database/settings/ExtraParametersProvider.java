/*
 * Gathers the parameter patterns of every provider registered at the extension point into one
 * array, in the order the providers are listed.
 */
package com.intellij.database.settings;

import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The parameter patterns that the registered providers add (frameworks' own parameter forms). */
public class ExtraParametersProvider implements DatabaseParameterPatternProvider {
  public static final ExtensionPointName<DatabaseParameterPatternProvider> EP =
    ExtensionPointName.create("com.intellij.database.parameterPatternProvider");

  @Override
  public UserPatterns.ParameterPattern[] getPatterns() {
    // The result is an empty array when no provider is registered or none gives patterns.
    List<UserPatterns.ParameterPattern> patterns = new ArrayList<>();
    for (DatabaseParameterPatternProvider provider : EP.getExtensionList()) {
      Collections.addAll(patterns, provider.getPatterns());
    }
    return patterns.toArray(new UserPatterns.ParameterPattern[0]);
  }
}
