/*
 * Stores and reads parser context flags in PsiBuilder user data: the dialect, whether code sits
 * inside an async function and whether it sits inside a generator. fillBuilderData takes the
 * nearest JSFunction enclosing the context element, the element itself included, and records its
 * async and generator state. Outside any function the async flag falls back to a system property
 * that defaults to true.
 */
package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.SystemProperties;

import org.jetbrains.annotations.NotNull;

public class JSParsingContextUtil {
  public static final Key<Boolean> ASYNC_METHOD_KEY = Key.create("js.asyncMethod");
  private static final Key<Boolean> IS_GENERATOR_FUNCTION_KEY = Key.create("js.generator.Function");

  static final boolean IS_TOP_LEVEL_ASYNC = SystemProperties.getBooleanProperty("idea.js.top.level.async", true);

  static void fillBuilderData(@NotNull PsiElement context, PsiBuilder builder, DialectOptionHolder dialect, FunctionParser functionParser) {
    builder.putUserData(JavaScriptParserBase.JS_DIALECT_KEY, dialect);
    final JSFunction function = PsiTreeUtil.getNonStrictParentOfType(context, JSFunction.class);
    builder.putUserData(ASYNC_METHOD_KEY, function != null ? function.isAsync() : IS_TOP_LEVEL_ASYNC);

    functionParser.setIsGenerator(function != null && function.isGenerator());
  }

  static boolean isAsyncContext(PsiBuilder builder) {
    final Boolean result = builder.getUserData(ASYNC_METHOD_KEY);
    // A builder never filled by fillBuilderData gets the top-level default.
    return result == null ? IS_TOP_LEVEL_ASYNC : result;
  }

  static boolean isGeneratorContext(PsiBuilder builder, DialectOptionHolder dialect) {
    // Generator context comes from an explicit setIsGenerator flag or from a dialect with
    // ALWAYS_GENERATOR_CONTEXT; with a null dialect only the flag counts.
    if (Boolean.TRUE.equals(builder.getUserData(IS_GENERATOR_FUNCTION_KEY))) return true;
    return dialect != null && dialect.hasFeature(JSLanguageFeature.ALWAYS_GENERATOR_CONTEXT);
  }

  public static void setIsGenerator(boolean isGenerator, PsiBuilder builder) {
    builder.putUserData(IS_GENERATOR_FUNCTION_KEY, isGenerator);
  }
}
