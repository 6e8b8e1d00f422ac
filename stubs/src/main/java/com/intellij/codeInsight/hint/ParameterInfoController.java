// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hint;

public class ParameterInfoController {
  /** What the parameter info popup shows: the signatures, the current one and the argument list's range. */
  public static class Model {
    public final java.util.List<SignatureItemModel> signatures = new java.util.ArrayList<>();
    public com.intellij.openapi.project.Project project;
    public com.intellij.openapi.util.TextRange range;
    public int current = -1;
  }

  /** One signature: its text, the parameters' offsets in it, and whether it is deprecated or disabled. */
  public static class SignatureItemModel {
    public final String text;
    public final boolean deprecated;
    public final boolean disabled;
    public final java.util.List<Integer> startOffsets;
    public final java.util.List<Integer> endOffsets;

    public SignatureItemModel(String text, boolean deprecated, boolean disabled, java.util.List<Integer> startOffsets, java.util.List<Integer> endOffsets) {
      this.text = text;
      this.deprecated = deprecated;
      this.disabled = disabled;
      this.startOffsets = startOffsets;
      this.endOffsets = endOffsets;
    }
  }
}
