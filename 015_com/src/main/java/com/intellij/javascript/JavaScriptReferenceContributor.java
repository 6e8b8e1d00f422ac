package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.Set;

/** Where a JavaScript string stands for CSS: a selector passed to a selector call, or a class or id name. */
public final class JavaScriptReferenceContributor {
  private static final Set<String> SELECTOR_CALLS = Set.of("$", "jQuery", "querySelector", "querySelectorAll");
  private static final Set<String> NAME_CALLS = Set.of("getElementById", "getElementsByClassName");

  private JavaScriptReferenceContributor() {
  }

  public static final class Holder {
    /** The string literal that a CommonJS {@code require("module")} call takes. */
    public static final PsiElementPattern.Capture<JSLiteralExpression> REQUIRE_ARG_PLACE =
      PlatformPatterns.psiElement(JSLiteralExpression.class).withParent(JSArgumentList.class)
        .with(new PatternCondition<>("requireArgument") {
          @Override
          public boolean accepts(JSLiteralExpression literal, ProcessingContext context) {
            PsiElement call = literal.getParent().getParent();
            return call instanceof JSCallExpression && ((JSCallExpression)call).isRequireCall() &&
                   ((JSCallExpression)call).getArguments()[0] == literal;
          }
        });
  }

  /** A literal that is the first argument of a selector call, or, with {@code withNameCalls}, of a class or id lookup. */
  public static boolean isLiteralInCssContext(PsiElement element, boolean withNameCalls) {
    if (!(element instanceof JSLiteralExpression) || !((JSLiteralExpression)element).isQuotedLiteral()) return false;
    JSReferenceExpression method = JSUtils.getMethodNameIfInsideCall(element.getParent());
    if (method == null) return false;
    JSExpression[] arguments = ((JSCallExpression)element.getParent().getParent()).getArguments();
    if (arguments.length == 0 || arguments[0] != element) return false;
    String name = method.getReferencedName();
    return SELECTOR_CALLS.contains(name) || withNameCalls && NAME_CALLS.contains(name);
  }

  /** A plain name: no more than name characters. */
  public static boolean isSimpleCss(String text) {
    return skipChars(text, false, false) == text.length();
  }

  /** The index of the first character that is not a name character ('.' and '#', whitespace as allowed). */
  public static int skipChars(String text, boolean allowDotsOrSharps, boolean allowWhiteSpace) {
    int i = 0;
    for (; i < text.length(); i++) {
      char c = text.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '-' || c == '_' || allowDotsOrSharps && (c == '.' || c == '#') ||
            allowWhiteSpace && Character.isWhitespace(c))) break;
    }
    return i;
  }
}
