/*
 * Builds JavaScript expression code fragments and holds a deprecated helper for replacing
 * expressions. Every `createExpressionCodeFragment` overload funnels into the eight-argument one,
 * which creates an anonymous `JSExpressionCodeFragmentImpl`. Its top-level completion variants are
 * chosen by the `TopLevelCompletion` value captured from the call. After construction it is given
 * a forced resolve scope and a context element.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JSLanguageUtil;
import com.intellij.lang.javascript.completion.JSKeywordsCompletionProvider;
import com.intellij.lang.javascript.parsing.JavaScriptParserBase;
import com.intellij.lang.javascript.psi.impl.JSExpressionCodeFragmentImpl;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSElementFactory {
  private JSElementFactory() {
  }

  /**
   * Shortest form: the fragment is physical, uses no dialect, no forced resolve scope and no
   * forced parser context, and offers the default top-level completion.
   */
  @NotNull
  public static JSExpressionCodeFragment createExpressionCodeFragment(@NotNull Project project,
                                                                      CharSequence text,
                                                                      @Nullable PsiElement context) {
    return createExpressionCodeFragment(project, text, context, true, null, null, TopLevelCompletion.YES, null);
  }

  @NotNull
  public static JSExpressionCodeFragment createExpressionCodeFragment(@NotNull Project project,
                                                                      CharSequence text,
                                                                      @Nullable PsiElement context,
                                                                      @Nullable JSLanguageDialect dialect,
                                                                      @Nullable GlobalSearchScope resolveScope,
                                                                      @NotNull final TopLevelCompletion topLevelCompletion,
                                                                      @Nullable JavaScriptParserBase.ForceContext forceContext) {
    // Same as the full overload with `physical` fixed to true.
    return createExpressionCodeFragment(project, text, context, true, dialect, resolveScope, topLevelCompletion, forceContext);
  }

  @NotNull
  public static JSExpressionCodeFragment createExpressionCodeFragment(@NotNull Project project,
                                                                      CharSequence text,
                                                                      @Nullable PsiElement context,
                                                                      boolean physical,
                                                                      @Nullable JSLanguageDialect dialect,
                                                                      @Nullable GlobalSearchScope resolveScope,
                                                                      @NotNull final TopLevelCompletion topLevelCompletion,
                                                                      @Nullable JavaScriptParserBase.ForceContext forceContext) {
    // The fragment's file name is "fragment." plus the default extension that `JSLanguageUtil`
    // gives for the dialect, which may be null here.
    final JSExpressionCodeFragmentImpl codeFragment = new JSExpressionCodeFragmentImpl(
      project, "fragment." + JSLanguageUtil.getDefaultExtension(dialect), text, physical, forceContext
    ) {

      @Override
      public List<?> getTopLevelVariants(PsiElement context) {
        // `topLevelCompletion` is captured from the enclosing call, so each fragment keeps the
        // mode it was created with. YES keeps the inherited variants, NO offers none, and
        // LITERAL_VALUES offers only the keyword provider's type literal values.
        switch (topLevelCompletion) {
          case YES:
            return super.getTopLevelVariants(context);
          case NO:
            return Collections.emptyList();
          case LITERAL_VALUES:
            return Arrays.asList(JSKeywordsCompletionProvider.TYPE_LITERAL_VALUES);
          default:
            // All three enum constants are handled above, so this branch runs only if a constant
            // is added without a case; with assertions off it returns null.
            assert false : "unknown completion type: " + topLevelCompletion;
            return null;
        }
      }
    };
    // A null scope is passed through as-is.
    codeFragment.forceResolveScope(resolveScope);
    codeFragment.setContext(context);
    return codeFragment;
  }

  @NotNull
  @Deprecated
  public static JSExpression replaceExpression(@NotNull JSExpression expression, @NotNull String text) throws IncorrectOperationException {
    // Only delegates; the replacement text is parsed and reformatted by `JSRefactoringUtil`.
    return JSRefactoringUtil.replaceExpressionAndReformat(expression, text);
  }

  public enum TopLevelCompletion {
    YES, NO, LITERAL_VALUES
  }
}
