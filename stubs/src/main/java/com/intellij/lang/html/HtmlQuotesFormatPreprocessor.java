// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.html;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessorHelper;

public class HtmlQuotesFormatPreprocessor {
  /** Puts a tag's attribute values in the quote style; no tags are parsed in the parts' script code. */
  public static class HtmlQuotesConverter extends PsiElementVisitor {
    public HtmlQuotesConverter(CodeStyleSettings.QuoteStyle style, PsiElement context, PostFormatProcessorHelper helper) {
    }
  }
}
