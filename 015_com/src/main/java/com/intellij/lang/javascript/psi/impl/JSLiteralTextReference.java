/*
 * Resolves a reference inside a JavaScript literal by first trying to treat the literal as a key,
 * and falls back to the inherited text resolution only when that fails. There are two key sources:
 * a TypeScript string literal type narrowed to a literal key type, and the type of the qualifier
 * of an enclosing indexed access such as obj["name"]. The same key lookup drives
 * isLiteralKeyReference, which isReferenceTo and handleElementRename consult to decide whether to
 * compare or rewrite the quoted text. A soft reference in a literal that is neither directly
 * indexed nor a key counts as plain text and is left alone on rename.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptLiteralKeyUtil;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSReferenceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.types.JSLiteralKeyType;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.statistics.JSResolveStatisticsCollector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLiteralTextReference extends JSTextReference {
  public JSLiteralTextReference(@NotNull JSReferenceSet set, @NotNull String text, int startInElement) {
    super(set, text, startInElement);
  }

  @Override
  protected ResolveResult @NotNull [] doResolve() {
    // A non-null array, even an empty one, ends resolution here; null means the literal is not a
    // key, and the inherited text resolution runs instead.
    ResolveResult[] element = getLiteralKeyResults(mySet.getElement());
    if (element != null) return element;
    return super.doResolve();
  }

  /**
   * True only for a soft reference in a literal that is not directly inside an indexed access and
   * that does not resolve as a key.
   */
  public boolean isTextOnlyReference() {
    if (!isSoft()) return false;
    final PsiElement element = getElement();
    return element instanceof JSLiteralExpression &&
           !(element.getParent() instanceof JSIndexedPropertyAccessExpression) &&
           !isLiteralKeyReference();
  }

  /**
   * Unquoted literals and templates with arguments are rejected before the key lookup, since their
   * text is not a fixed key; after that, any non-null result, empty or not, makes this a key
   * reference.
   */
  public boolean isLiteralKeyReference() {
    final PsiElement referenceElement = mySet.getElement();
    if (!(referenceElement instanceof JSLiteralExpression && ((JSLiteralExpression)referenceElement).isQuotedLiteral()) ||
        ((JSLiteralExpression)referenceElement).getExpressionKind(false) == JSLiteralExpressionKind.TEMPLATE_WITH_ARGS) {
      return false;
    }

    final ResolveResult[] element = getLiteralKeyResults(referenceElement);
    return element != null;
  }

  /**
   * TypeScript key types take precedence; the indexer path runs only when they give null.
   */
  private static ResolveResult @Nullable [] getLiteralKeyResults(@NotNull PsiElement referenceElement) {
    ResolveResult[] keyRefType = getResolveResultsFromTypeScriptKeyTypes(referenceElement);
    if (keyRefType != null) return keyRefType;
    return getResolveResultsFromIndexerProperty(referenceElement);
  }

  private static ResolveResult @Nullable [] getResolveResultsFromIndexerProperty(PsiElement referenceElement) {
    if (!(referenceElement instanceof JSLiteralExpression)) return null;
    String propertyName = ((JSLiteralExpression)referenceElement).getValueAsPropertyName();
    if (propertyName == null) return null;
    // Takes the nearest enclosing indexed access found by walking up the context, so it need not
    // be the literal's direct parent.
    JSIndexedPropertyAccessExpression indexer = PsiTreeUtil.getContextOfType(referenceElement, JSIndexedPropertyAccessExpression.class);
    if (indexer == null) return null;

    // The sink collects members named propertyName, and the processor comes from the factory for
    // the indexer's dialect.
    ResolveResultSink sink = new ResolveResultSink(indexer, propertyName);
    QualifiedItemProcessor<ResolveResultSink> processor =
      JSDialectSpecificHandlersFactory.forElement(indexer).createQualifiedItemProcessor(sink, indexer);
    processor.setTypeContext(true);
    JSExpression qualifier = indexer.getQualifier();
    if (qualifier == null) return null;
    // Evaluates the qualifier's types with the processor as consumer, so propertyName is looked up
    // on whatever the qualifier evaluates to.
    JSTypeEvaluator.evaluateTypes(qualifier, indexer.getContainingFile(), processor);
    ResolveResultSink resultSink = processor.getResultSink();
    // Null is returned only when the resolve state is unsuitable and there is no complete result;
    // otherwise the results, possibly empty, are counted as a qualified resolve and returned.
    if (!processor.resolved.isSuitableForReferenceResolve() && resultSink.getCompleteResult() == null) return null;
    ResolveResult[] results = processor.getResultsAsResolveResults();
    JSResolveStatisticsCollector.getInstance().consume(JSResolveStatisticsCollector.ResolveSource.QUALIFIED, results.length);
    return results;
  }

  /**
   * Applies only to TypeScript literals whose expression type is a string literal type; that type
   * is narrowed by getLiteralKeyType, and only a resulting literal key type yields results from
   * resolveKey.
   */
  private static ResolveResult @Nullable [] getResolveResultsFromTypeScriptKeyTypes(PsiElement referenceElement) {
    if (referenceElement instanceof JSLiteralExpression && DialectDetector.isTypeScript(referenceElement)) {
      final JSType jsLiteralType = JSResolveUtil.getExpressionJSType((JSExpression)referenceElement);
      if (jsLiteralType instanceof JSStringLiteralTypeImpl) {
        final JSType stringLiteralType = getLiteralKeyType((JSLiteralExpression)referenceElement, jsLiteralType);
        if (stringLiteralType instanceof JSLiteralKeyType) {
          return ((JSLiteralKeyType)stringLiteralType).resolveKey();
        }
        return null;
      }
    }
    return null;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    if ( isLiteralKeyReference()) {
      // Compares the unquoted string value against the target, not the literal's raw text.
      return JSReferenceUtil.isReferenceTo(this, ((JSLiteralExpression)mySet.getElement()).getStringValue(), element);
    }
    return super.isReferenceTo(element);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
     // A plain string that only names the element by its text is no code usage of it: a rename
     // leaves it as it is.
     if (isTextOnlyReference()) return getElement();
     // Rewrites only the range between the quotes, so "foo" renamed to bar becomes "bar" with its
     // quotes kept.
     if (isLiteralKeyReference()) {
        PsiElement element = getElement();
        return handleContentChange(element, JSReferenceUtil.getRangeWithoutQuotes(element), newElementName);
     }
     return super.handleElementRename(newElementName);
  }

  /**
   * Tries the tagged-literal modification first and uses the contextual type only when that gives
   * null.
   */
  private @Nullable static JSType getLiteralKeyType(@NotNull final JSLiteralExpression rawqualifier,
                                                    @Nullable JSType type) {
    if (!(type instanceof JSStringLiteralTypeImpl)) return null;
    PsiElement parent = rawqualifier.getParent();

    JSType keyType = TypeScriptLiteralKeyUtil.modifyStringLiteralTypeForTaggedLiteralType(rawqualifier, (JSStringLiteralTypeImpl)type, parent);
    if (keyType != null) return keyType;
    return TypeScriptLiteralKeyUtil.modifyStringLiteralTypeByContextualType(rawqualifier, (JSStringLiteralTypeImpl)type);
  }
}
