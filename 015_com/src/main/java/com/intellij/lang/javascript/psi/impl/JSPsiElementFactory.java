/*
 * Builds JavaScript PSI elements (expressions, statements, classes, TypeScript types, declaration
 * items and comments) by parsing text in the setting of an existing context element. Expressions
 * and declaration items go first to the configurable provider chosen for the context, while
 * statements, classes and comments go through JSChangeUtil parsers. Most paths then pass the
 * result through assertNotNull and assertInstanceOf, so a failed parse or a node of the wrong kind
 * trips a Java assertion whose message names the expected class, the text and the context
 * language.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.psi.JSDestructuringArray;
import com.intellij.lang.javascript.psi.JSDestructuringParameter;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPsiElementFactory {
  @NotNull
  public static JSExpression createJSExpression(@NotNull String text, @NotNull PsiElement context) {
    return createJSExpression(text, context, JSExpression.class);
  }

  @NotNull
  public static <T extends JSExpression> T createJSExpression(@NotNull String text, @NotNull PsiElement context, @NotNull Class<T> expressionClass) {
    // Expression parsing is left to the provider picked for the context, so dialect-specific
    // expression syntax is decided there rather than by the statement parser used below.
    PsiElement expression = JSInheritedLanguagesHelper.getConfigurableProvider(context).createExpressionFromText(text, context);
    assertNotNull(text, expression, expressionClass, context.getLanguage());
    return assertInstanceOf(expressionClass, expression);
  }

  @NotNull
  public static JSStatement createJSStatement(@NotNull String text, @NotNull PsiElement context) {
    return createJSSourceElement(text, context, JSStatement.class);
  }

  @NotNull
  public static <T extends JSStatement> T createJSStatement(@NotNull String text, @NotNull PsiElement context, @NotNull Class<T> statementClass) {
    return createJSSourceElement(text, context, statementClass);
  }

  @NotNull
  public static JSClass createJSClass(@NotNull String text, @NotNull PsiElement context) {
    final JSLanguageDialect dialect = DialectDetector.languageDialectOfElement(context);
    // ECMAScript 4 dialects parse the class as a statement with the detected dialect directly;
    // requireNonNull throws NullPointerException if nothing is parsed, and the cast is not checked
    // by assertInstanceOf.
    if (dialect != null && dialect.getOptionHolder().isECMA4) {
      return (JSClass)Objects.requireNonNull(JSChangeUtil.createStatementFromText(context.getProject(), text, dialect)).getPsi();    
    }
    return createJSSourceElement(text, context, JSClass.class);
  }

  @NotNull
  public static JSSourceElement createJSSourceElement(@NotNull String text, @NotNull PsiElement context) {
    return createJSSourceElement(text, context, JSSourceElement.class);
  }
  
  @NotNull
  public static <T extends PsiElement> T createJSSourceElement(@NotNull String text, @NotNull PsiElement context, @NotNull Class<T> statementClass) {

    // Statements, classes and generic source elements all share this parser; the bound is
    // PsiElement rather than JSStatement so that JSClass and JSSourceElement can be requested too.
    ASTNode sourceElementCreated = JSChangeUtil.createStatementFromTextWithContext(text, context);
    assertNotNull(text, sourceElementCreated, statementClass, context.getLanguage());
    return assertInstanceOf(statementClass, sourceElementCreated.getPsi());
  }

  @NotNull
  public static TypeScriptType createTypeScriptType(@NotNull String text, @NotNull PsiElement context) {
    return createTypeScriptType(text, context, TypeScriptType.class);
  }

  @NotNull
  public static <T extends TypeScriptType> T createTypeScriptType(@NotNull String text, @NotNull PsiElement context,
                                                                 @NotNull Class<T> typeClass) {
    // There is no assertNotNull step here; a null from tryCreateTypeElement fails inside
    // assertInstanceOf, whose message then reports "[psi is null]".
    return assertInstanceOf(typeClass, JSChangeUtil.tryCreateTypeElement(text, context));
  }

  @NotNull
  public static PsiElement createParameterOrVariableItem(@NotNull String destruct,
                                                         @NotNull PsiElement context,
                                                         boolean isCatchBlock,
                                                         boolean isParameter) {
    // The provider gets the first chance; any non-null item it returns is used as is, and the two
    // flags only matter when it returns null.
    PsiElement result = JSInheritedLanguagesHelper.getConfigurableProvider(context).createParameterOrVariableItem(destruct, context);
    if (result != null) return result;

    if (isCatchBlock) {
      // catch parameter: wrap in a destructuring array and take its only element
      JSDestructuringParameter parameter = (JSDestructuringParameter)JSChangeUtil.createParameter("[" + destruct + "]", context);
      // For example, destruct "{a, b}" is parsed as the parameter "[{a, b}]", and element 0 of
      // that array is the "{a, b}" pattern itself.
      return ((JSDestructuringArray)Objects.requireNonNull(parameter.getTarget())).getElements()[0];
    } else if (isParameter) {
      return JSChangeUtil.createParameter(destruct, context);
    } else {
      // create var statement
      JSVarStatement statement =
        createJSStatement("var " + destruct, context, JSVarStatement.class);

      // For example, "x = 1" is parsed as "var x = 1" and its single declaration x is returned; if
      // the text declares several names, only the first is returned.
      return statement.getDeclarations()[0];
    }
  }

  @NotNull
  public static JSDocComment createJSDocComment(@NotNull String toCreate, @NotNull PsiElement context) {
    return createPsiComment(toCreate, context, JSDocComment.class);
  }

  @NotNull
  public static PsiComment createPsiComment(@NotNull String text, @NotNull PsiElement context) {
    return createPsiComment(text, context, PsiComment.class);
  }

  @NotNull
  private static <T> T createPsiComment(@NotNull String text, @NotNull PsiElement context, @NotNull Class<T> clazz) {
    // Comments are parsed with the general tree builder rather than the statement parser used for
    // source elements.
    ASTNode node = JSChangeUtil.createJSTreeFromTextWithContext(text, context);
    assertNotNull(text, node, clazz, context.getLanguage());
    return assertInstanceOf(clazz, node.getPsi());
  }

  /**
   * The contract tells static analysis that a null second argument fails, so callers may
   * dereference the value after this call.
   */
  @Contract("_, null, _, _ -> fail")
  private static void assertNotNull(String text, Object expression, Class expressionClass, Language language) {
    assert expression != null : "cannot create a " + expressionClass.getName() + " from text: " + text + "; language: " + language.getID() + ", " + language.getDisplayName();
  }

  @Contract("_, null -> fail")
  private static <T> T assertInstanceOf(Class<T> expectedClass, @Nullable PsiElement psi) {
    // tryCast gives null both for a null element and for one of another type; describePsi lets the
    // message tell these two cases apart.
    T result = ObjectUtils.tryCast(psi, expectedClass);
    assert result != null : "expected to create: " + expectedClass.getName() + " but created: " + describePsi(psi);
    return result;
  }

  private static String describePsi(PsiElement psi) {
    return psi == null ? "[psi is null]" : psi.getClass().getName();
  }
}
