/*
 * Resolves the key of a property in a destructuring pattern, such as `a` in `const {a} = obj`, to
 * the declarations it names. multiResolve hands doResolve to JSResolveUtil.resolve. doResolve
 * first uses a dialect-specific processor to evaluate the type of the pattern that holds the
 * property, and looks the name up as a member of that type. If this finds nothing, it searches all
 * indexed symbols by the canonical name. Renaming writes the new name back into the property, and
 * the highlighted range covers only the name identifier when one is found.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.resolve.JSIndexBasedResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSReferenceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JSDestructuringPropertyReference extends PsiPolyVariantReferenceBase<JSDestructuringProperty> {
  public JSDestructuringPropertyReference(@NotNull JSDestructuringProperty property) {
    super(property, true);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return JSResolveUtil.resolve(
        getElement().getContainingFile(),
        this,
        (reference, ignored) -> doResolve(reference),
        incompleteCode);
  }

  /**
   * A property with no destructuring element or no name resolves to nothing.
   */
  private static ResolveResult @NotNull [] doResolve(@NotNull JSDestructuringPropertyReference reference) {
    final JSDestructuringProperty property = reference.getElement();
    if (property.getDestructuringElement() == null || property.getName() == null) {
      return ResolveResult.EMPTY_ARRAY;
    }
    final JSDialectSpecificHandlersFactory factory = JSDialectSpecificHandlersFactory.forElement(property);
    final QualifiedItemProcessor<ResolveResultSink> processor = factory.createQualifiedItemProcessor(
      new ResolveResultSink(property, property.getName()),
      property
    );
    // Implicit declarations are skipped, so only explicit declarations of the member are reported.
    processor.setSkipImplicitDeclarations(true);
    final PsiFile file = property.getContainingFile();
    // Evaluates the type of the parent pattern's value and collects members named like the
    // property into the sink.
    processor.evaluateExpressionOrElementType(property.getParent(), file);
    final ResolveResult[] results = processor.getResultsAsResolveResults();

    if (results.length > 0) {
      // TypeScript proxy elements are replaced by the explicit elements they stand for, so callers
      // see the real declarations.
      return JSResolveResult.transformElements(results,
                                               el -> el instanceof TypeScriptProxyImplicitElement
                                                     ? ((TypeScriptProxyImplicitElement)el).getExplicitElement()
                                                     : el);
    }

    // fall back to looking the name up among all indexed symbols
    WalkUpResolveProcessor processor1 = new WalkUpResolveProcessor(reference.getCanonicalText(), file, property);
    // Only exact matches of the canonical name are accepted from the index, but where the value is a require ({a} = require("./m")):
    // the module's members are found by name, as through a qualified reference to it
    if (JSIndexBasedResolveUtil.requiredModules(property).isEmpty()) processor1.forceSetAddOnlyCompleteMatches();
    // Runs the fallback processor over every indexed symbol and returns whatever it collected.
    JSIndexBasedResolveUtil.processAllSymbols(processor1);
    return processor1.getResults();
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    final JSDestructuringProperty element = getElement();
    if (element instanceof JSDestructuringPropertyBase) {
      final PsiElement identifier = ((JSDestructuringPropertyBase)element).getNameIdentifierForPropertyOrNestedElement();
      if (identifier == null) return new TextRange(0, element.getTextLength());

      // The identifier's offset is taken within its parent. An identifier starting at offset 1
      // with length 3 gives the range (1, 4).
      int startOffsetInParent = identifier.getStartOffsetInParent();
      return new TextRange(startOffsetInParent, startOffsetInParent + identifier.getTextLength());
    }

    return new TextRange(0, element.getTextLength());
  }

  @Override
  public @NotNull String getCanonicalText() {
    return StringUtil.notNullize(myElement.getName());
  }

  /** Refers to what it resolves to; a function, variable or class also where it resolves to the shorthand property ({@code {a}}) that holds it. */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return JSReferenceUtil.isReferenceTo(this, getCanonicalText(), element) || JSReferenceExpressionImpl.holds(resolve(), element);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    final JSDestructuringProperty element = getElement();
    element.setName(newElementName);
    return element;
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    return null;
  }
}
