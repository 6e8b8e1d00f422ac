/*
 * Registers two reference providers that link quoted JavaScript string literals to CSS class and
 * id selectors. The first accepts literals in a CSS context whose whole unquoted text is consumed
 * by JavaScriptReferenceContributor.skipChars when dots, sharps and whitespace are allowed. It
 * then chooses between class references per word, a single id reference, a marked reference, or a
 * selector reference plus a class or id reference. The second provider covers arguments of
 * getElementsByClassName and getElementById. Both produce MyCssClassOrIdReference, which carries
 * the selector kind and the explicit-mark flags.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.resolve.CssClassOrIdReference;
import com.intellij.psi.css.resolve.CssSimpleSelectorReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCssReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(new FilterPattern(new ElementFilter() {
        @Override
        public boolean isAcceptable(Object element, PsiElement context) {
          // Needs a quoted literal, a CSS context, and unquoted text that skipChars consumes
          // completely.
          return ((JSLiteralExpression)element).isQuotedLiteral() &&
                 JavaScriptReferenceContributor.isLiteralInCssContext(((PsiElement)element), true) &&
                 isSimpleCss(StringUtil.unquoteString(((PsiElement)element).getText()), true, true);
        }

        @Override
        public boolean isClassAcceptable(Class hintClass) {
          return true;
        }
      })),
      new PsiReferenceProvider() {
        @Override
        public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement psiElement,
                                                               @NotNull ProcessingContext processingContext) {
          final String rawText = psiElement.getText();
          final String text = StringUtil.unquoteString(rawText);
          // Scans with dots and sharps disallowed. If the scan reaches the end of the text,
          // nothing stopped it. Otherwise the character at offset is tested for '.' or '#' below.
          // All ranges are shifted by one to skip the opening quote.
          int offset = JavaScriptReferenceContributor.skipChars(text, false, true);

          // text ranges are shifted by one to skip the opening quote of the literal
          if (offset == text.length()) {

            // The enclosing call's method name decides the kind. A name containing "Class", such
            // as toggleClass, splits the text into one class reference per whitespace-separated
            // word. Any other call, or no call at all, makes the whole literal one id reference.
            JSReferenceExpression invokedMethod = JSUtils.getMethodNameIfInsideCall(psiElement.getParent());
            String name = invokedMethod != null ? invokedMethod.getReferencedName() : null;
            if (name != null && name.contains("Class")) {
              List<PsiReference> result = new ArrayList<>();
              // -1 only gives end a value before the first pass; start begins at 0.
              int end = -1;
              // In each pass, start is at a word and end is the first whitespace after it. For "a
              // bb" the words span 0..1 and 3..5, which become 1..2 and 4..6 in the quoted text.
              for (int start = 0; start < text.length(); start = skipChars(text, end, true)) {
                end = skipChars(text, start, false);

                // end equals start only when the character at start is whitespace. That can happen
                // only on the first pass, because later starts come from skipping whitespace.
                if (end == start) {
                  break;
                }
                result.add(new MyCssClassOrIdReference(psiElement, CssSelectorSuffixType.CLASS, new TextRange(start + 1, end + 1), false, false));
                // Stops after the last word instead of scanning past the end.
                if (end == text.length()) {
                  break;
                }
              }

              return result.isEmpty() ? PsiReference.EMPTY_ARRAY : result.toArray(PsiReference.EMPTY_ARRAY);
            }
            else {
              return new PsiReference[] {
                new MyCssClassOrIdReference(psiElement, CssSelectorSuffixType.ID, null, false, false)
              };
            }
          }

          else if (offset == 0 && offset < text.length() && (text.charAt(offset) == '.' || text.charAt(offset) == '#')) {
            // The text starts with the mark, as in "#main" or ".item". This gives one reference
            // whose kind comes from the first character, with both explicit-mark flags set.
            return new PsiReference[] {
              new MyCssClassOrIdReference(psiElement, text.charAt(0)== '#' ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS, null, true, true)
            };
          }

          else if (offset < text.length() && (text.charAt(offset) == '.' || text.charAt(offset) == '#')) {
            // A mark follows a prefix, as in "div.item": offset is 3. The selector reference
            // covers "div" at 1..4 in the quoted text. The class reference covers "item" from
            // offset+2 = 5 to length+1 = 9, with only the id-mark flag set.
            CssSelectorSuffixType selectorType = text.charAt(offset) == '#' ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
            return new PsiReference[] {
              new CssSimpleSelectorReference(psiElement, new TextRange(1, offset + 1)),
              new MyCssClassOrIdReference(psiElement, selectorType, new TextRange(offset + 1 + 1, text.length() + 1), true, false)
            };
          }
          else {
            // Any other stop character yields no references.
            return PsiReference.EMPTY_ARRAY;
          }
        }
      }
    );

    registrar.registerReferenceProvider(PlatformPatterns.psiElement(JSLiteralExpression.class)
                                          .and(new FilterPattern(new ElementFilter() {
                                            @Override
                                            public boolean isAcceptable(Object element, PsiElement context) {
                                              return isHtmlAttributeReference((PsiElement)element);
                                            }
      
                                            @Override
                                            public boolean isClassAcceptable(Class hintClass) {
                                              return true;
                                            }
                                          })),
                                        new PsiReferenceProvider() {
                                          @Override
                                          public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement psiElement,
                                                                                                 @NotNull ProcessingContext processingContext) {
                                            // No null check is needed here: the filter,
                                            // isHtmlAttributeReference, already required an
                                            // enclosing call.
                                            JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(psiElement.getParent());
                                            // The filter admits only getElementById, which maps to
                                            // ID, and getElementsByClassName, which maps to CLASS.
                                            CssSelectorSuffixType selectorType =
                                              "getElementById".equals(methodExpression.getReferencedName()) ? CssSelectorSuffixType.ID
                                                                                                            : CssSelectorSuffixType.CLASS;
                                            return new PsiReference[] {
                                              new MyCssClassOrIdReference(psiElement, selectorType, null, false, false)
                                            };
                                          }
                                        }
    );
  }

  @SuppressWarnings({"SimplifiableIfStatement"})
  private static boolean isSimpleCss(String text, boolean allowDotsOrSharps, boolean allowWhiteSpaceSeparators) {
    // Both flags go straight to JavaScriptReferenceContributor.skipChars; the text counts as
    // simple only when the whole of it is consumed.
    return JavaScriptReferenceContributor.skipChars(text, allowDotsOrSharps, allowWhiteSpaceSeparators) == text.length();
  }

  /**
   * Returns the first index at or after start whose whitespace status differs from whiteSpace, or
   * the length if there is none. For example, skipChars("ab c", 0, false) is 2 and skipChars("ab
   * c", 2, true) is 3.
   */
  private static int skipChars(String text, int start, boolean whiteSpace) {
    int result;
    for(result = start; result < text.length() && whiteSpace == Character.isWhitespace(text.charAt(result)); result++) { }
    return result;
  }

  private static boolean isHtmlAttributeReference(PsiElement element) {
    // Non-quoted literals are rejected before the method name is looked up.
    if (!(element instanceof JSLiteralExpression) || !((JSLiteralExpression)element).isQuotedLiteral()) return false;
    JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(element.getParent());
    if (methodExpression == null) {
      return false;
    }

    String referencedName = methodExpression.getReferencedName();
    return "getElementsByClassName".equals(referencedName) ||  "getElementById".equals(referencedName);
  }

  /**
   * Reference whose class-or-id kind and explicit-mark flags are fixed at construction and
   * reported through the base class hooks.
   */
  private static class MyCssClassOrIdReference extends CssClassOrIdReference {
    @NotNull private final CssSelectorSuffixType mySelectorType;
    private final boolean myHasExplicitIdMark;
    private final boolean myHasExplicitClassMark;

    MyCssClassOrIdReference(PsiElement psiElement,
                            @NotNull CssSelectorSuffixType selectorType,
                            @Nullable TextRange range,
                            boolean hasExplicitIdMark, boolean hasExplicitClassMark
                            ) {
      super(psiElement, range);
      mySelectorType = selectorType;
      myHasExplicitIdMark = hasExplicitIdMark;
      myHasExplicitClassMark = hasExplicitClassMark;
    }

    @Override
    protected boolean isId() {
      return mySelectorType == CssSelectorSuffixType.ID;
    }

    @Override
    protected boolean hasExplicitIdMark() {
      return myHasExplicitIdMark;
    }

    @Override
    protected boolean hasExplicitClassMark() {
      return myHasExplicitClassMark;
    }
  }
}
