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

  /** The registered local inspection of that short name, or null where there is none. */
  default InspectionToolWrapper getInspectionTool(String shortName, com.intellij.openapi.project.Project project) {
    for (Object tool : host.Registry.extensions("com.intellij.localInspection")) {
      if (tool instanceof LocalInspectionTool && shortName.equals(((LocalInspectionTool)tool).getShortName())) {
        return new com.intellij.codeInspection.ex.LocalInspectionToolWrapper(tool);
      }
    }
    return null;
  }

  /** Whether the tool of the key is on where the element is: every tool the profile holds is. */
  default boolean isToolEnabled(com.intellij.codeInsight.daemon.HighlightDisplayKey key, PsiElement element) {
    return key != null;
  }

  /** Changes the settings of the profile's tool of the short name (its key), where the element is: the registered
   *  local inspection of that short name is handed to the consumer. */
  @SuppressWarnings("unchecked")
  default <T> void modifyToolSettings(com.intellij.openapi.util.Key<T> shortNameKey, com.intellij.psi.PsiElement psiElement,
                                      com.intellij.util.Consumer<? super T> toolConsumer) {
    for (Object tool : host.Registry.extensions("com.intellij.localInspection")) {
      if (tool instanceof LocalInspectionTool && shortNameKey.toString().equals(((LocalInspectionTool)tool).getShortName())) {
        toolConsumer.consume((T)tool);
      }
    }
  }
}
