// Stand-in for the host platform: only what the parts call.
package com.intellij.database.settings;

public interface DatabaseParameterPatternProvider {
  UserPatterns.ParameterPattern[] getPatterns();
}
