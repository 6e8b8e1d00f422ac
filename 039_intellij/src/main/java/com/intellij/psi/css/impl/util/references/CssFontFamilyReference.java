/*
 * Links a quoted CSS string to itself as a font-family name: the constructor wraps the string, the
 * text range covers only the characters between the quotes, and resolving returns the string
 * itself. Completion merges generic font names with popular and system font families into one
 * deduplicated array.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorConstants;
import com.intellij.psi.css.impl.util.table.CssFontFamilyDescriptor;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssFontFamilyReference extends PsiReferenceBase<CssString> implements CssReference {
  public CssFontFamilyReference(CssString element) {
    super(element);
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    return CssBundle.message("message.pattern.unknown.font.family");
  }

  @Override
  public TextRange calculateDefaultRangeInElement() {
    final CssString cssString = getElement();
    final String text = cssString.getText();
    if (text != null && StringUtil.isQuotedString(text.trim())) {
      int start = 0;
      int end = text.length() - 1;
      while (start < text.length() && Character.isWhitespace(text.charAt(start))) {
        ++start;
      }
      while (end >= 0 && Character.isWhitespace(text.charAt(end))) {
        --end;
      }
      return TextRange.create(start + 1, end);
    } else {
      // Unquoted or null text yields an empty range, so no part of the string is treated as the
      // reference.
      return TextRange.EMPTY_RANGE;
    }
  }

  @Override
  public @NotNull String getCanonicalText() {
    return getElement().getValue();
  }

  @Override
  public PsiElement resolve() {
    return getElement();
  }

  @Override
  public Object @NotNull [] getVariants() {
    // Generic names are always offered. Popular and system families are added only when the string
    // sits inside a term list. The set drops duplicates and keeps no order.
    final CssTermList termList = PsiTreeUtil.getParentOfType(myElement, CssTermList.class);

    Set<String> fonts = new HashSet<>(CssElementDescriptorConstants.GENERIC_FONT_NAMES);

    if (termList != null) {
      Collections.addAll(fonts, CssFontFamilyDescriptor.getPopularFontFamilies(myElement, termList));
      Collections.addAll(fonts, CssFontFamilyDescriptor.getSystemFontFamilies());
    }

    return ArrayUtilRt.toStringArray(fonts);
  }
}
