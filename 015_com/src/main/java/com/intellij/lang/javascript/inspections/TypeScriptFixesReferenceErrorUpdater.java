/*
 * Adds TypeScript-specific quick fixes and message changes to unresolved-reference errors. For a
 * reference expression it tries three steps in order. First, it rewords the message when the
 * qualifier's type is nullable. Second, it offers config or import fixes when a single resolve
 * result carries a problem key. Third, it offers an add-import fix for an unqualified name that
 * has no results. Each step returns once it handles the error, so a call applies at most one of
 * them, and XML literals only ever get the add-import fix.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSXmlLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.validation.JSUnresolvedReferenceErrorUpdater;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class TypeScriptFixesReferenceErrorUpdater implements JSUnresolvedReferenceErrorUpdater {
  @Override
  public void updateError(@NotNull ErrorInfo info, @NotNull JSReferenceExpression node, ResolveResult @NotNull [] results, boolean inTypeContext) {
    // Nodes outside a TypeScript dialect leave the error info unchanged.
    if (!DialectDetector.isTypeScript(node)) {
      return;
    }
    if (fixNullabilityError(info, node, results, inTypeContext)) {
      return;
    }
    if (fixDistinctError(info, node, results)) {
      return;
    }
    // This branch cannot overlap the earlier ones: the nullability step needs a qualifier, and the
    // distinct-error step needs exactly one result.
    if (node.getQualifier() == null && results.length == 0 && isAcceptableImportContext(node)) {
      info.addAll(JSFixFactory.getInstance().typeScriptAddImportStatementFix(node.getReferenceName(), node));
    }
  }

  @Override
  public void updateError(@NotNull ErrorInfo info, @NotNull JSXmlLiteralExpression node) {
    if (DialectDetector.isTypeScript(node) && isAcceptableImportContext(node)) {
      info.addAll(JSFixFactory.getInstance().typeScriptAddImportStatementFix(node.getName(), node));
      return;
    }
  }

  /**
   * An element in a JSFile always qualifies; otherwise it qualifies only when ES6PsiUtil finds an
   * export scope for it.
   */
  protected boolean isAcceptableImportContext(@NotNull PsiElement node) {
    if (node.getContainingFile() instanceof JSFile) {
      return true;
    }
    JSElement scope = ES6PsiUtil.getExportScope(node);
    return scope != null;
  }

  /**
   * Only a single result that is a JSResolveResult is examined; zero or several results, or
   * another ResolveResult type, fall through and return false.
   */
  private boolean fixDistinctError(@NotNull ErrorInfo info, @NotNull JSReferenceExpression node, ResolveResult @NotNull [] results) {
    if (results.length != 1) {
      return false;
    }
    JSResolveResult result = ObjectUtils.tryCast(results[0], JSResolveResult.class);
    if (result == null) {
      return false;
    }

    @PropertyKey(resourceBundle = JavaScriptBundle.BUNDLE) String resolveProblemKey = result.getResolveProblemKey();
    PsiElement element = result.getElement();

    // The config-inclusion problem is checked before the import case, and it needs a non-null
    // resolved element to build the config fixes.
    if (resolveProblemKey == "javascript.element.need.to.be.included.to.config" && element != null) {
      info.addAll(JSFixFactory.getInstance().typeScriptConfigFixes(node, element));
      return true;
    }

    if (isAcceptableResolveKey(node, resolveProblemKey, element) && isAcceptableImportContext(node)) {
      info.addAll(JSFixFactory.getInstance().typeScriptAddImportStatementFix(node.getReferenceName(), node));
      return true;
    }
    return false;
  }

  /**
   * True only for an unqualified reference whose resolution landed on a TypeScript import
   * statement and was reported as not accessible or not exported.
   */
  public static boolean isAcceptableResolveKey(@NotNull JSReferenceExpression node,
                                               @PropertyKey(resourceBundle = JavaScriptBundle.BUNDLE) @Nullable String resolveProblemKey,
                                               @Nullable PsiElement element) {
    return (resolveProblemKey == "javascript.element.is.not.accessible.message"
            || resolveProblemKey == "javascript.element.need.to.be.exported")
           && element instanceof TypeScriptImportStatement
           && node.getQualifier() == null;
  }

  private static boolean fixNullabilityError(@NotNull ErrorInfo info,
                                             @NotNull final JSReferenceExpression node,
                                             ResolveResult @NotNull [] results,
                                             boolean inTypeContext) {
    // Only a qualified reference such as a.b, with no resolve results and outside a type context,
    // can be explained by a nullable qualifier.
    if (results.length != 0 || inTypeContext || node.getQualifier() == null) {
      return false;
    }
    JSType type = JSResolveUtil.getExpressionJSType(node.getQualifier());
    JSTypeCastUtil.NullableState nullableState = JSTypeCastUtil.getNullableState(type);

    if (nullableState == JSTypeCastUtil.NullableState.NOT_NULLABLE) {
      return false;
    }

    final JSType typeWithoutNull = JSTypeUtils.removeNullableComponents(type);
    final String refName = node.getReferenceName();
    // If stripping the nullable parts returns the same type, or the stripped type lacks the
    // property, nullability is not why the name failed. For example, with a qualifier of Foo |
    // null where Foo has b, the stripped type is Foo, it has b, and the message is reworded.
    if (typeWithoutNull == null || refName == null || typeWithoutNull == type || !typeWithoutNull.asRecordType().hasProperty(refName)) {
      return false;
    }

    // The message names whichever nullable parts the qualifier has; any state other than these two
    // gets the undefined-qualifier wording.
    if (nullableState == JSTypeCastUtil.NullableState.HAS_NULL_AND_UNDEFINED) {
      info.updateMessage(JavaScriptBundle
                           .message("javascript.unresolved.variable.null.or.undefined.qualifier.message", refName));
    }
    else if (nullableState == JSTypeCastUtil.NullableState.HAS_NULL) {
      info.updateMessage(JavaScriptBundle.message("javascript.unresolved.variable.null.qualifier.message", refName));
    }
    else {
      info.updateMessage(JavaScriptBundle.message("javascript.unresolved.variable.undefined.qualifier.message", refName));
    }
    // Returning true makes updateError stop, so no import fix is added for this reference.
    return true;
  }
}
