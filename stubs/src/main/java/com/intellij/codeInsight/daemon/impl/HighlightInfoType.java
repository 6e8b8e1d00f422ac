// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

public interface HighlightInfoType {
  com.intellij.lang.annotation.HighlightSeverity ELEMENT_UNDER_CARET_SEVERITY = new com.intellij.lang.annotation.HighlightSeverity("ELEMENT_UNDER_CARET", 9);
  HighlightInfoType ELEMENT_UNDER_CARET_READ = new HighlightInfoTypeImpl(ELEMENT_UNDER_CARET_SEVERITY, com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey("IDENTIFIER_UNDER_CARET_ATTRIBUTES"));
  HighlightInfoType ELEMENT_UNDER_CARET_WRITE = new HighlightInfoTypeImpl(ELEMENT_UNDER_CARET_SEVERITY, com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey("WRITE_IDENTIFIER_UNDER_CARET_ATTRIBUTES"));

  com.intellij.lang.annotation.HighlightSeverity INJECTED_FRAGMENT_SEVERITY = new com.intellij.lang.annotation.HighlightSeverity("INJECTED FRAGMENT", 10);
  com.intellij.lang.annotation.HighlightSeverity SYMBOL_TYPE_SEVERITY = new com.intellij.lang.annotation.HighlightSeverity("SYMBOL_TYPE_SEVERITY", 11);

  /**
   * ERROR, WARNING and INFORMATION have no attributes key here, unlike the platform, which draws
   * them with its error, warning and information attributes.
   */
  HighlightInfoType ERROR = new HighlightInfoTypeImpl(com.intellij.lang.annotation.HighlightSeverity.ERROR, null);
  HighlightInfoType WARNING = new HighlightInfoTypeImpl(com.intellij.lang.annotation.HighlightSeverity.WARNING, null);
  HighlightInfoType INFORMATION = new HighlightInfoTypeImpl(com.intellij.lang.annotation.HighlightSeverity.INFORMATION, null);

  /**
   * A default here; in the platform this method and getAttributesKey are abstract.
   */
  default com.intellij.lang.annotation.HighlightSeverity getSeverity(com.intellij.psi.PsiElement psiElement) {
    return com.intellij.lang.annotation.HighlightSeverity.INFORMATION;
  }

  default com.intellij.openapi.editor.colors.TextAttributesKey getAttributesKey() {
    return null;
  }

  /** A type of highlighting: its severity and the attributes it is drawn with. */
  class HighlightInfoTypeImpl implements HighlightInfoType {
    private final com.intellij.lang.annotation.HighlightSeverity severity;
    private final com.intellij.openapi.editor.colors.TextAttributesKey attributesKey;

    public HighlightInfoTypeImpl(com.intellij.lang.annotation.HighlightSeverity severity, com.intellij.openapi.editor.colors.TextAttributesKey attributesKey) {
      this.severity = severity;
      this.attributesKey = attributesKey;
    }

    @Override
    public com.intellij.lang.annotation.HighlightSeverity getSeverity(com.intellij.psi.PsiElement psiElement) {
      return severity;
    }

    @Override
    public com.intellij.openapi.editor.colors.TextAttributesKey getAttributesKey() {
      return attributesKey;
    }
  }
}
