/*
 * Resolves the name of a property in an object literal to the members of the literal's contextual
 * expected type, through the dialect's qualified item processor. When the property has no name, no
 * type is found or nothing matches, the property resolves to itself.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.impl.JSPropertyNameReference;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElement;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.ResolveCache;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyNameResolver implements ResolveCache.PolyVariantResolver<JSPropertyNameReference> {
  @Override
  public ResolveResult @NotNull [] resolve(@NotNull JSPropertyNameReference reference, boolean incompleteCode) {
    // The property's parent is cast to an object literal, so this resolver expects properties that
    // sit directly in one.
    JSProperty property = reference.getElement();
    JSType type = JSDialectSpecificHandlersFactory
      .findExpectedType((JSObjectLiteralExpression)property.getParent(), JSExpectedTypeKind.CONTEXTUAL);

    String name = property.getName();
    if (name != null && type != null) {
      QualifiedItemProcessor<ResolveResultSink> processor = JSDialectSpecificHandlersFactory.forElement(property)
        .createQualifiedItemProcessor(new ResolveResultSink(property, name), property);
      // Each part of an intersection type is processed into the same processor, so members from
      // all parts accumulate.
      if (type instanceof JSIntersectionType) {
        ((JSIntersectionType)type).getTypes().forEach(el -> processor.process(el, new JSEvaluateContext(property.getContainingFile()), property));
      }
      else {
        processor.process(type, new JSEvaluateContext(property.getContainingFile()), property);
      }
      ResolveResult[] results = processor.getResultsAsResolveResults();
      // Index signatures are dropped. Results whose explicit element is the same, after unwrapping
      // a proxy implicit element, are kept once.
      ResolveResult[] filteredResults = StreamEx.of(results)
        .filter((r) -> !(r.getElement() instanceof TypeScriptIndexSignature))
        .distinct(JSPropertyNameResolver::getExplicitElement)
        .toArray(ResolveResult.EMPTY_ARRAY);
      if (filteredResults.length > 0) {
        return filteredResults;
      } else if (results.length > 0) {
        return results;
      }
    }
    // With no name, no expected type or no match, the property itself is the single result.
    return new ResolveResult[]{new JSResolveResult(property)};
  }

  @Nullable
  private static PsiElement getExplicitElement(@NotNull ResolveResult rr) {
    PsiElement element = rr.getElement();
    return element instanceof TypeScriptProxyImplicitElement ? ((TypeScriptProxyImplicitElement)element).getExplicitElement() : element;
  }
}
