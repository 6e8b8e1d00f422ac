// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public class SeverityRegistrar {
  private static final SeverityRegistrar instance = new SeverityRegistrar();

  public static SeverityRegistrar getSeverityRegistrar(com.intellij.openapi.project.Project project) {
    return instance;
  }

  public java.util.List<com.intellij.lang.annotation.HighlightSeverity> getAllSeverities() {
    // A fixed list of four; the platform's registrar also lists the custom severities defined for
    // the project.
    return java.util.List.of(com.intellij.lang.annotation.HighlightSeverity.INFORMATION, com.intellij.lang.annotation.HighlightSeverity.WEAK_WARNING,
                             com.intellij.lang.annotation.HighlightSeverity.WARNING, com.intellij.lang.annotation.HighlightSeverity.ERROR);
  }

  public HighlightInfoType.HighlightInfoTypeImpl getHighlightInfoTypeBySeverity(com.intellij.lang.annotation.HighlightSeverity severity) {
    return new HighlightInfoType.HighlightInfoTypeImpl(severity, com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey(severity.getName() + "_ATTRIBUTES"));
  }

  /** Attributes kept for the severity; none but those of its highlight type here. */
  public com.intellij.openapi.editor.markup.TextAttributes getTextAttributesBySeverity(com.intellij.lang.annotation.HighlightSeverity severity) {
    return null;
  }
}
