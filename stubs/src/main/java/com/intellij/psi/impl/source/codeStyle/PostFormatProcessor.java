// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/** Runs after the formatter on the element or range it formatted. */
public interface PostFormatProcessor {
  PsiElement processElement(PsiElement source, CodeStyleSettings settings);

  TextRange processText(PsiFile source, TextRange rangeToReformat, CodeStyleSettings settings);
}
