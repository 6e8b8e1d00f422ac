package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.xml.util.XmlTagUtilBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * HTML of code for documentation: types with links to their declarations, and signatures whose types stand as
 * placeholders while the signature is written. Code is not coloured here: the highlighting tries give none.
 */
public final class JSHtmlHighlightingUtil {
  private JSHtmlHighlightingUtil() {
  }

  /** A text standing in a signature for the HTML that replaces it once the signature is escaped. */
  public static final class TextPlaceholder {
    private final String myHolderText;
    private final String myHtml;

    TextPlaceholder(@NotNull String holderText, @NotNull String html) {
      myHolderText = holderText;
      myHtml = html;
    }

    public @NotNull CharSequence getHolderText() {
      return myHolderText;
    }
  }

  /** The type's text with a link for each named type; an unknown type is {@code any}. */
  public static @NotNull CharSequence getTypeWithLinksHtmlHighlighting(@Nullable JSType type, @Nullable PsiElement context, boolean hasFiredEvents) {
    if (type == null) return "any";
    JSLinkTypeTextStringBuilder builder = new JSLinkTypeTextStringBuilder(hasFiredEvents);
    builder.append(type, JSType.TypeTextFormat.PRESENTABLE);
    return builder.getResult();
  }

  public static @NotNull TextPlaceholder getTypeWithLinksPlaceholder(@Nullable JSType type, boolean hasFiredEvents, @NotNull String holderText) {
    return new TextPlaceholder(holderText, getTypeWithLinksHtmlHighlighting(type, null, hasFiredEvents).toString());
  }

  /** The function's signature as HTML, each placeholder (in the order they stand) replaced by its HTML. */
  public static @NotNull String getFunctionHtmlHighlighting(@NotNull JSFunctionItem function, @NotNull String escapedName, boolean hasFunctionKeyword,
                                                            @NotNull CharSequence modifiers, @NotNull CharSequence parametersWithReturnType,
                                                            @NotNull List<TextPlaceholder> placeholders) {
    StringBuilder html = new StringBuilder(
      JSQuickNavigateBuilder.buildHtmlForFunction(function, modifiers, escapedName, hasFunctionKeyword, parametersWithReturnType));
    int from = 0;
    for (TextPlaceholder placeholder : placeholders) {
      String holder = XmlTagUtilBase.escapeString(placeholder.myHolderText, false);
      int at = html.indexOf(holder, from);
      if (at < 0) continue;
      html.replace(at, at + holder.length(), placeholder.myHtml);
      from = at + placeholder.myHtml.length();
    }
    return html.toString();
  }

  /** The text from start to end coloured as code, the range marked; none here (callers write the escaped text). */
  public static @Nullable CharSequence tryGetHtmlHighlighting(@NotNull PsiElement owner, @NotNull String text, @Nullable TextRange toHighlight,
                                                              int start, int end) {
    return null;
  }

  /** The name coloured as the element's kind; none here (callers write the escaped name). */
  public static @Nullable String tryGetHtmlHighlightingForName(@NotNull PsiElement element, @NotNull String name) {
    return null;
  }
}
