package com.intellij.lang.javascript.formatter;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.function.BiFunction;

/**
 * Runs a post-format pass over what was formatted: an element (its whole range) or a range of a file.
 */
final class PostFormatProcessorUtil {
  private PostFormatProcessorUtil() {
  }

  /** Runs the pass over the element's range and gives the element. */
  static PsiElement processElement(PsiElement source, BiFunction<? super PsiElement, ? super TextRange, TextRange> pass) {
    pass.apply(source, source.getTextRange());
    return source;
  }

  /** Runs the pass over the range of the file and gives the range as the pass's edits left it. */
  static TextRange processText(PsiFile file, TextRange range, BiFunction<? super PsiElement, ? super TextRange, TextRange> pass) {
    return pass.apply(file, range);
  }
}
