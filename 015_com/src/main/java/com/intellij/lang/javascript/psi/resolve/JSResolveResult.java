package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclarationPart;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/** A resolved element with the import it came through and, for a wrong match, the key of its problem. */
public class JSResolveResult extends PsiElementResolveResult {
  /** The import a resolve processor's state carries for the elements found through it. */
  public static final Key<PsiElement> IMPORT_KEY = Key.create("js.resolve.import");
  /** The generics substitutor a resolve processor's state carries. */
  public static final Key<JSTypeSubstitutor> GENERICS = Key.create("js.resolve.generics");

  private static final ResolveResult[] TOO_MANY_CANDIDATES = {new JSResolveResult(null, null, "javascript.too.many.candidates")};

  private final @NotNull JSResolveStatus myStatus;

  public JSResolveResult(@Nullable PsiElement element) {
    this(element, null, null);
  }

  public JSResolveResult(@Nullable PsiElement element, @Nullable PsiElement importUsed, @Nullable String resolveProblemKey) {
    this(element, new JSResolveStatus(importUsed, resolveProblemKey, null));
  }

  public JSResolveResult(@Nullable PsiElement element, @NotNull JSResolveStatus status) {
    super(element);
    myStatus = status;
  }

  public @NotNull JSResolveStatus getStatus() {
    return myStatus;
  }

  /** The generic arguments the element was found with; null for none. */
  public @Nullable JSTypeSubstitutor getTypeSubstitutor() {
    return myStatus.getTypeSubstitutor();
  }

  public @Nullable String getResolveProblemKey() {
    return myStatus.getResolveProblem();
  }

  @Override
  public boolean isValidResult() {
    return getElement() != null && myStatus.getResolveProblem() == null;
  }

  public @Nullable PsiElement getImportUsed() {
    return myStatus.getImportUsed();
  }

  public @Nullable ES6ImportExportDeclarationPart getES6Import() {
    PsiElement used = myStatus.getImportUsed();
    return used instanceof ES6ImportExportDeclarationPart ? (ES6ImportExportDeclarationPart)used : null;
  }

  public @Nullable JSImportStatement getActionScriptImport() {
    PsiElement used = myStatus.getImportUsed();
    return used instanceof JSImportStatement ? (JSImportStatement)used : null;
  }

  /** The result a resolve gives when it stopped because too many elements matched. */
  public static ResolveResult @NotNull [] tooManyCandidatesResult() {
    return TOO_MANY_CANDIDATES;
  }

  public static boolean isTooManyCandidatesResult(ResolveResult @Nullable [] results) {
    return results == TOO_MANY_CANDIDATES;
  }

  public static @NotNull List<PsiElement> toElements(ResolveResult @NotNull [] results) {
    return toElements(results, false);
  }

  /** The elements of the results, in order; with {@code validOnly}, those of the valid results only. */
  public static @NotNull List<PsiElement> toElements(ResolveResult @NotNull [] results, boolean validOnly) {
    List<PsiElement> elements = new ArrayList<>(results.length);
    for (ResolveResult result : results) {
      if (validOnly && !result.isValidResult()) continue;
      PsiElement element = result.getElement();
      if (element != null) elements.add(element);
    }
    return elements;
  }

  public static ResolveResult @NotNull [] toResolveResults(@NotNull Collection<? extends PsiElement> elements) {
    ResolveResult[] results = new ResolveResult[elements.size()];
    int i = 0;
    for (PsiElement element : elements) results[i++] = new JSResolveResult(element);
    return results;
  }

  /** The results with each element replaced by what the mapping makes of it; the statuses are kept. */
  public static ResolveResult @NotNull [] transformElements(ResolveResult @NotNull [] results,
                                                           @NotNull Function<? super PsiElement, ? extends PsiElement> mapping) {
    ResolveResult[] transformed = new ResolveResult[results.length];
    for (int i = 0; i < results.length; i++) {
      ResolveResult result = results[i];
      PsiElement element = mapping.apply(result.getElement());
      transformed[i] = result instanceof JSResolveResult
                       ? new JSResolveResult(element, ((JSResolveResult)result).getStatus())
                       : new JSResolveResult(element);
    }
    return transformed;
  }

  /** The element of the only valid result, or null where there is none or more than one. */
  public static @Nullable PsiElement resolve(ResolveResult @NotNull [] results) {
    PsiElement found = null;
    for (ResolveResult result : results) {
      if (!result.isValidResult()) continue;
      if (found != null) return null;
      found = result.getElement();
    }
    return found;
  }

  /** The element of the first valid result, else of the first result. */
  public static @Nullable PsiElement resolveAny(ResolveResult @NotNull [] results) {
    for (ResolveResult result : results) {
      if (result.isValidResult() && result.getElement() != null) return result.getElement();
    }
    return results.length > 0 ? results[0].getElement() : null;
  }

  /** The elements the reference resolves to. */
  public static @NotNull Collection<PsiElement> resolveReference(@NotNull PsiPolyVariantReference reference) {
    return toElements(reference.multiResolve(false));
  }
}
