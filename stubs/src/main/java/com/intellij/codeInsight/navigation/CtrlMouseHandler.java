// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.navigation;

public class CtrlMouseHandler {
  public enum BrowseMode { None, Declaration, TypeDeclaration, Implementation }

  /** The text of a documentation tip. */
  public static class DocInfo {
    public final String text;

    public DocInfo(String text) {
      this.text = text;
    }
  }

  /** What ctrl-hover shows at an offset: its tip and the ranges it underlines. */
  public static class Info {
    private final DocInfo info;
    private final java.util.List<com.intellij.openapi.util.TextRange> ranges;

    public Info(DocInfo info, java.util.List<com.intellij.openapi.util.TextRange> ranges) {
      this.info = info;
      this.ranges = ranges;
    }

    public DocInfo getInfo() {
      return info;
    }

    public java.util.List<com.intellij.openapi.util.TextRange> getRanges() {
      return ranges;
    }
  }

  public static Info getInfoAt(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file, int offset, BrowseMode browseMode) {
    return null;
  }
}
