/*
 * Base for hint references to numeric text. The reference resolves to its own host element when
 * the trimmed text passes the subclass's doDecode, and is unresolved when the text is blank or
 * doDecode throws NumberFormatException. It is highlighted as a number, and its unresolved message
 * names the expected number class.
 */
package com.intellij.microservices.config.hints;

import com.intellij.microservices.config.MicroservicesConfigBundle;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NumberHintReferenceBase extends HintReferenceBase {
  private final Class<? extends Number> myType;

  protected NumberHintReferenceBase(@NotNull PsiElement element, @NotNull TextRange range, Class<? extends Number> numberType) {
    super(element, range);
    myType = numberType;
  }

  @Override
  public TextAttributesKey getTextAttributesKey() {
    return DefaultLanguageHighlighterColors.NUMBER;
  }

  protected abstract void doDecode(String value) throws NumberFormatException;

  @Override
  @Nullable
  protected final PsiElement doResolve() {
    String value = getValue().trim();
    // Blank text is reported as unresolved without being handed to doDecode.
    if (StringUtil.isEmpty(value)) return null;
    try {
      // Any other exception thrown by doDecode is not caught here and propagates.
      doDecode(value);
      return getElement();
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    // Class.getName yields the fully qualified name, e.g. java.lang.Long.
    return MicroservicesConfigBundle.message("config.unresolved.number.value", myType.getName());
  }
}
