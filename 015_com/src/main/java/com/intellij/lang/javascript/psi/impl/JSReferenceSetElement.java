/*
 * Represents one segment of a dotted reference held in a JSReferenceSet, where the position of
 * each segment in the set's array decides its qualifier and qualified name. Resolution runs from
 * multiResolve through JSResolveUtil.resolve to doResolve and doResolveQualifiedName, which
 * searches walk-up and local results first and the global symbol index only when those are empty.
 * Rename and move rewrite the set's shared element through element manipulators. Subclasses can
 * change resolution by overriding doResolve, getQualifiedName or processLocalVariants.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.resolve.JSIndexBasedResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSReferenceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.SinkResolveProcessor;
import com.intellij.lang.javascript.psi.resolve.WalkUpResolveProcessor;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSReferenceSetElement implements PsiPolyVariantReference, LocalQuickFixProvider {
  /**
   * Name text of this segment alone; it feeds the qualified-name chain and isReferenceTo.
   */
  @NotNull protected final String myCanonicalText;
  /**
   * Where this segment lies inside the set's shared element.
   */
  @NotNull protected final TextRange myRangeInElement;
  /**
   * Owning set, which supplies the element, the ordered segments, softness and the quick-fix
   * provider.
   */
  @NotNull protected final JSReferenceSet mySet;

  protected JSReferenceSetElement(@NotNull JSReferenceSet set, @NotNull final String s, @NotNull final TextRange rangeInElement) {

    mySet = set;
    myCanonicalText = s;
    myRangeInElement = rangeInElement;
  }

  @NotNull
  public PsiElement getElement() {
    return mySet.getElement();
  }

  @NotNull
  public TextRange getRangeInElement() {
    return myRangeInElement;
  }

  /**
   * A single result is returned even if it is invalid; with several, exactly one valid result
   * wins, two or more valid ones count as ambiguous and give null, and with none valid the last
   * result is used. For example, [invalid A, valid B, invalid C] gives B, and [invalid A, invalid
   * C] gives C.
   */
  @Nullable
  public final PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(false);
    if (resolveResults.length == 1) return resolveResults[0].getElement();
    if (resolveResults.length == 0) return null;
    int validResults = 0;
    PsiElement lastValidResult = null;
    for (ResolveResult resolveResult : resolveResults) {
      if (resolveResult.isValidResult()) {
        ++validResults;
        lastValidResult = resolveResult.getElement();
      }
    }

    if (validResults > 1) return null;
    if (validResults == 1) return lastValidResult;

    ResolveResult lastElement = ArrayUtil.getLastElement(resolveResults);
    return lastElement != null ? lastElement.getElement() : null;
  }

  public final ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    final PsiFile file = mySet.getElement().getContainingFile();

    // The callback runs doResolve on the reference it is handed, so overriding doResolve changes
    // what this method returns.
    return JSResolveUtil.resolve(file, this, (referenceProcessor, parameter) ->
      referenceProcessor.doResolve(), incompleteCode);
  }

  protected ResolveResult @NotNull [] doResolve() {
    return doResolveQualifiedName(getQualifiedName());
  }

  public ResolveResult @NotNull [] doResolveQualifiedName(@NotNull final JSQualifiedName qualifiedName) {
    final PsiElement referenceElement = mySet.getElement();
    final PsiFile psiFile = getElement().getContainingFile();
    WalkUpResolveProcessor result = new WalkUpResolveProcessor(qualifiedName.getName(), psiFile, referenceElement);
    final JSQualifiedName qualifier = qualifiedName.getParent();
    // For "a.b.c", the name searched is "c" and the namespace "a.b" is added as the type hierarchy
    // to look in.
    if (qualifier != null) result.addTypeHierarchy(JSNamedTypeFactory.createNamespace(qualifier, JSContext.UNKNOWN, getElement(), true));
    result.allowPartialResults();

    final String str = qualifiedName.getQualifiedName();
    // Local variants are gathered only for unqualified names; the default processLocalVariants
    // adds none.
    if (qualifier == null) {
      final SinkResolveProcessor<ResolveResultSink> resultSink =
        new SinkResolveProcessor<>(str, new ResolveResultSink(referenceElement, str));
      processLocalVariants(resultSink);
      result.addLocalResults(resultSink);
    }
    ResolveResult[] results = result.getResults();

    // The symbol index is searched only when the walk-up search found nothing.
    if (results.length > 0) return results;

    JSIndexBasedResolveUtil.processAllSymbols(result);
    results = result.getResults();
    // An unqualified "undefined" with no declaration found resolves to the reference element
    // itself, so it still has a target.
    if (results.length == 0 && "undefined".equals(str)) {
      results = new ResolveResult[]{new JSResolveResult(referenceElement)};
    }
    return results;
  }

  /**
   * Hook for subclasses to feed local declarations into the sink; it adds nothing by default.
   */
  public void processLocalVariants(SinkResolveProcessor<?> resultSink) {

  }

  @NotNull
  public String getCanonicalText() {
    return myCanonicalText;
  }

  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return handleContentChange(getElement(), getRangeInElement(), newElementName);
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    final String qName = JSPsiImplUtils.getQNameForMove(getElement(), element);

    if (qName != null) {
      // The replaced range runs from the start of the first segment to the end of this one, so
      // with segments a, b, c, binding from b rewrites the "a.b" text as a whole with qName.
      return handleContentChange(getElement(), new TextRange(mySet.myReferences[0].getRangeInElement().getStartOffset(), getRangeInElement().getEndOffset()), qName);
    }
    return null;
  }

  public boolean isReferenceTo(@NotNull PsiElement element) {
    // Only named elements and XML attribute values are compared, by this segment's canonical text;
    // anything else is never a target.
    if (element instanceof PsiNamedElement || element instanceof XmlAttributeValue) {
      return JSReferenceUtil.isReferenceTo(this, myCanonicalText, element);
    }
    return false;
  }

  public boolean isPrimary() {    
    // The first segment of the set is primary; the check is by identity, not by text.
    return mySet.getReferences()[0] == this;
  }

  @Nullable
  public PsiReference getQualifier() {
    if (isPrimary()) return null;
    PsiReference prevReference = null;
    // Finds the segment just before this one, which acts as its qualifier.
    for (PsiReference reference : mySet.getReferences()) {
      if (reference == this) break;
      prevReference = reference;
    }
    return prevReference;
  }

  public boolean isSoft() {
    return mySet.isSoft();
  }

  @Override
  public LocalQuickFix[] getQuickFixes() {
    // Falls back to an empty array when the set has no quick-fix provider.
    return mySet.myLocalQuickFixProvider == null ? LocalQuickFix.EMPTY_ARRAY:mySet.myLocalQuickFixProvider.getQuickFixes();
  }

  @NotNull
  public JSQualifiedName getQualifiedName() {
    return getReferenceQualifiedName();
  }

  @NotNull
  protected final JSQualifiedName getReferenceQualifiedName() {
    JSQualifiedName result = null;
    // Chains segment names from the first up to this one; for segments a, b, c and this = b the
    // result is a.b. If the set has no references, the assertion below fails.
    for (PsiReference reference : mySet.myReferences) {
      result = JSQualifiedNameImpl.create(reference.getCanonicalText(), result);
      if (reference == this) {
        break;
      }
    }
    assert result != null : this;
    return result;
  }

  /**
   * Delegates to the manipulator registered for the element's type, which rewrites only the given
   * range.
   */
  protected static PsiElement handleContentChange(PsiElement elt, TextRange range, String newElementName){
    return ElementManipulators.handleContentChange(elt, range, newElementName);
  }

  @NotNull
  public JSReferenceSet getSet() {
    return mySet;
  }
}
