// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.unsorted;

import com.intellij.lang.properties.psi.PropertiesFile;

public interface AlphaUnsortedPropertiesFileInspectionSuppressor {
  boolean suppressInspectionFor(PropertiesFile propertiesFile);
}
