/*
 * Builds a JSType for an expression from its syntax alone: each override handles one expression
 * kind, calls the inherited evaluate recursively on sub-expressions, and wraps what it gets in
 * types that record the operation (reference, qualified reference, new, indexed access, best
 * choice) rather than looking up declarations. A null result means no type could be formed for
 * that expression, and most parents then give up too. evaluateTypeLocally is the static entry
 * point and uses a fresh evaluator on each call.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.ecmascript6.psi.ES6ImportCall;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.evaluable.ES6ImportCallType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyIndexedAccessType;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyNewType;
import com.intellij.lang.javascript.psi.types.evaluable.JSBestChoiceTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSQualifiedReferenceType;
import com.intellij.lang.javascript.psi.types.evaluable.JSReferenceType;
import com.intellij.lang.javascript.psi.types.evaluable.JSThisType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLocalTypeEvaluator extends JSLocalTypeEvaluatorBase {

  @Contract("null -> !null")
  public static @Nullable JSType evaluateTypeLocally(final @Nullable JSExpression expression) {
    return new JSLocalTypeEvaluator().evaluate(expression);
  }

  @Override
  protected @Nullable JSType getThisExpressionType(@NotNull JSExpression expression) {
    // A documented context type for the expression takes priority; otherwise a JSThisType tied to
    // this expression stands in, so the result here is never null.
    JSType ret = JSDocumentationUtils.findContextType(expression);
    return ret != null ? ret : new JSThisType(createTypeSource(expression));
  }

  @Override
  protected @Nullable JSType getNewExpressionType(@NotNull JSNewExpression expression) {
    final JSExpression expr = expression.getMethodExpression();
    // With no method expression the constructor is treated as the any type, which sends control to
    // the namespace fallback below.
    final JSType type = expr != null ? evaluate(expr) : JSAnyType.get(expression, false);
    // Only a known, non-any constructor type is worth wrapping; a null or any type carries
    // nothing, so the namespace evaluation is tried, and null is returned if that also fails.
    if (type != null && !(type instanceof JSAnyType)) {
      return new JSApplyNewType(type, createTypeSource(expression));
    }
    final JSType namespaceType = JSSymbolUtil.evaluateNamespaceLocally(expression);
    if (namespaceType != null) {
      return namespaceType;
    }
    return null;
  }

  @Override
  protected @Nullable JSType getReferenceExpressionType(@NotNull JSReferenceExpression expression) {
    final String typeName = expression.getReferenceName();

    if (typeName != null) {
      final JSExpression qualifier = expression.getQualifier();

      // An unqualified name becomes a predefined namespace when one matches, and otherwise a plain
      // reference by name.
      if (qualifier == null) {
        final JSType namespace = JSSymbolUtil.getPredefinedNamespace(expression);
        return namespace != null ? namespace : new JSReferenceType(typeName, createTypeSource(expression));
      }
      else {
        // The qualifier is typed recursively, so a.b.c yields a qualified reference to c over a
        // qualified reference to b over a reference to a; an untyped qualifier makes the whole
        // result null.
        JSType qualifierType = evaluate(qualifier);

        if (qualifierType != null) {
          return new JSQualifiedReferenceType(typeName, qualifierType, createTypeSource(expression));
        }
      }
    }

    return null;
  }

  @Override
  protected @Nullable JSType getIndexedPropertyAccessExpressionType(@NotNull JSIndexedPropertyAccessExpression expression) {
    JSExpression qualifier = expression.getQualifier();
    JSType result = null;
    // Only the qualifier must be typed; the index type may be null and is passed on as it is.
    JSType type = evaluate(qualifier);

    if (type != null) {
      result = new JSApplyIndexedAccessType(type, evaluate(expression.getIndexExpression()), createTypeSource(expression));
    }

    return result;
  }

  @Override
  protected @Nullable JSType getArrayLiteralExpressionType(@NotNull JSArrayLiteralExpression expression) {
    final List<JSType> types = getArrayNestedTypes(expression, 5, false);
    // A null list from the helper means the literal gives no usable element types.
    if (types == null) return null;
    // Two or more equivalent element types give an array of the first one, e.g. two number
    // elements give an array of number; one element, none, or any mismatch give a tuple.
    if (types.size() > 1) {
      boolean suitsForArr = true;
      JSType firstType = types.get(0);
      // One processing context is shared by every comparison in this pass.
      ProcessingContext processingContext = new ProcessingContext();
      for(int i = 1; i < types.size(); ++i) {
        if (!firstType.isEquivalentTo(types.get(i), processingContext, false)) {
          suitsForArr = false;
          break;
        }
      }

      if (suitsForArr) return new JSArrayTypeImpl(firstType, createTypeSource(expression));
    }
    return JSCompositeTypeFactory.createTupleType(createTypeSource(expression), types, false, -1, false);
  }

  @Override
  protected @Nullable JSType getConditionalExpressionType(@NotNull JSConditionalExpression expression) {
    JSType t1 = evaluate(expression.getThen());
    JSType t2 = evaluate(expression.getElse());

    if (t1 == null && t2 == null) return null;

    if (t1 != null && t2 != null) {
      // The combined result stays strict only when both branch types are strict.
      boolean isThenStrict = t1.isSourceStrict() && t2.isSourceStrict();
      JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(expression, isThenStrict);
      return new JSBestChoiceTypeImpl(t1, t2, typeSource);
    }

    // With one branch untyped, the known branch type is used but marked non-strict, since the
    // other branch may differ.
    return ObjectUtils.chooseNotNull(t1, t2).copyWithStrict(false);
  }

  @Override
  protected @NotNull JSType getImportCallType(@NotNull final ES6ImportCall expression) {
    // A dynamic import is typed as a promise of the import call type, built from that type's own
    // source, so this method never returns null.
    final ES6ImportCallType importCallType = new ES6ImportCallType(expression);
    return JSTypeUtils.wrapInPromiseType(importCallType, importCallType.getSource());
  }
}
