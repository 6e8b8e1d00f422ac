// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.psi.PsiElement;

/** The inspections in force and their settings. */
public interface InspectionProfile {
  /** The inspection of that short name, or null where the profile has none. */
  default InspectionToolWrapper getInspectionTool(String shortName, PsiElement element) {
    return null;
  }

  /** Changes the settings of the profile's tool of the short name (its key), where the element is. */
  default <T> void modifyToolSettings(com.intellij.openapi.util.Key<T> shortNameKey, com.intellij.psi.PsiElement psiElement,
                                      java.util.function.Consumer<T> toolConsumer) {
  }
}
