/*
 * Before formatting, rewrites CSS string literals to the quote character set in code style when
 * quote enforcement is on. It returns the format range grown by the net length change. For a
 * non-CSS root inside an HTML-like file, each embedded lazy stylesheet is converted with its own
 * settings; otherwise the root itself is visited. Injected fragments and invalid roots return the
 * range unchanged.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssLazyStylesheet;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.psi.impl.source.html.HtmlLikeFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class CssQuotesFormatPreprocessor implements PreFormatProcessor {
  @NotNull
  public TextRange process(@NotNull ASTNode node, @NotNull TextRange range) {
    final PsiElement root = node.getPsi();
    if (root == null || !root.isValid()) {
      return range;
    }

    if (root.getContainingFile().getContext() != null) {
      // Injected fragments are left untouched.
      return range;
    }

    Collection<? extends PsiElement> stylesheets;
    // A non-CSS root in an HTML-like file holds CSS only in embedded stylesheets, so those are
    // collected and each one is handled separately.
    if (!(root instanceof CssElement ) && root.getContainingFile() instanceof HtmlLikeFile) {
      stylesheets = PsiTreeUtil.findChildrenOfType(root, CssLazyStylesheet.class);
    } else {
      stylesheets = Collections.singleton(root);
    }

    TextRange currentRange = range;
    for (PsiElement stylesheet : stylesheets) {
      final CssCodeStyleSettings cssSettings = CssCodeStyleSettings.getLanguageSpecificSettings(stylesheet);
      // No CSS settings for this element means its strings are left alone.
      if (cssSettings == null) {
        continue;
      }

      if (cssSettings.ENFORCE_QUOTES_ON_FORMAT) {
        final char quote = cssSettings.USE_DOUBLE_QUOTES ? '"': '\'';
        final CssQuotesConverter visitor = new CssQuotesConverter(quote);
        stylesheet.accept(visitor);
        // Growing the range by the sum of length changes keeps it covering the same text after the
        // replacements.
        currentRange = currentRange.grown(visitor.getRangeDelta());
      }
    }
    return currentRange;
  }

  private static class CssQuotesConverter extends CssElementVisitor {
    private final char myOldQuoteChar;
    private final char myNewQuoteChar;

    CssQuotesConverter(char quoteChar) {
      // The quote to convert from is always the opposite of the configured one.
      myOldQuoteChar = (quoteChar == '"')? '\'' : '"';
      myNewQuoteChar = quoteChar;
    }

    private int myRangeDelta = 0;

    private int getRangeDelta() {
      return myRangeDelta;
    }

    @Override public void visitElement(@NotNull PsiElement element) {
      element.acceptChildren(this);
    }

    @Override public void visitCssString(CssString cssString) {
      // Strings inside a charset rule are left unchanged.
      if (cssString.getParent() instanceof CssCharset) {
        return;
      }

      // Fewer than two characters cannot hold both an opening and a closing quote.
      if (cssString.getTextLength() < 2) {
        return;
      }

      final String oldText = cssString.getText();
      // Only strings that open and close with the old quote are converted; a string already in the
      // new style is skipped.
      if (oldText.charAt(0) == myOldQuoteChar && oldText.charAt(oldText.length() - 1) == myOldQuoteChar) {
        String newText = oldText.substring(1, oldText.length() - 1);

        // Escaped old quotes no longer need escaping, while bare new quotes now do. Unescaping one
        // and escaping two gives a net change of +1.
        newText = StringUtil.replace(newText, "\\" + myOldQuoteChar, String.valueOf(myOldQuoteChar));
        newText = StringUtil.replace(newText, String.valueOf(myNewQuoteChar), "\\" + myNewQuoteChar);

        final CssString newCssString = CssElementFactory.getInstance(cssString.getProject()).createString(myNewQuoteChar, newText, cssString.getLanguage());
        // The delta is measured before replace, while the old element's length is still at hand.
        myRangeDelta += newCssString.getTextLength() - cssString.getTextLength();

        cssString.replace(newCssString);
      }
    }
  }
}
