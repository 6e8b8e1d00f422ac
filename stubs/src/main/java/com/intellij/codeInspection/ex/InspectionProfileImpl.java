// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.ex;

/** The profile: the registered local inspections, each at its default level. */
public class InspectionProfileImpl implements com.intellij.codeInspection.InspectionProfile {
  public com.intellij.codeHighlighting.HighlightDisplayLevel getErrorLevel(com.intellij.codeInsight.daemon.HighlightDisplayKey key,
                                                                          com.intellij.psi.PsiElement element) {
    Object tool = key == null ? null : getUnwrappedTool(key.getID(), element);
    return tool instanceof com.intellij.codeInspection.LocalInspectionTool ? ((com.intellij.codeInspection.LocalInspectionTool)tool).getDefaultLevel()
                                                                           : com.intellij.codeHighlighting.HighlightDisplayLevel.DO_NOT_SHOW;
  }

  /** The registered local inspection of that short name, or null. */
  public Object getUnwrappedTool(String shortName, com.intellij.psi.PsiElement element) {
    InspectionToolWrapper wrapper = getInspectionTool(shortName, element.getProject());
    return wrapper == null ? null : wrapper.getTool();
  }
}
