/*
 * Resolves a JavaScript or TypeScript reference expression to the declarations it may name, as a
 * poly-variant resolver driven by the resolve cache. resolve tries, in order, a self-reference
 * check, reference providers, then either a local declaration walk or a qualifier-type walk, and
 * finally a search over the symbol indices seeded with whatever the earlier walk found.
 * Unqualified references that find nothing locally fall back to members of enclosing namespaces
 * and then to global declarations, whose results are cached per file and per name until the next
 * PSI change. All state is fixed in the constructor except the limiting scope file, which may only
 * be set when performance limits are ignored and which also turns the per-file cache off.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSReferenceExpressionImpl;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.psi.util.JSDestructuringUtil;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.statistics.JSResolveStatisticsCollector;
import com.intellij.lang.typescript.TypeScriptResolveHelper;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceExpressionResolver implements ResolveCache.PolyVariantResolver<JSReferenceExpressionImpl> {
  /**
   * Two keys keep results computed under performance limits apart from results computed without
   * them, so neither mode is served the other's answers.
   */
  private static final Key<ParameterizedCachedValue<Map<String, ResolveResult[]>,PsiFile>> TOP_LEVEL_RESULTS_KEY = Key.create("top.level.cached.results");
  private static final Key<ParameterizedCachedValue<Map<String, ResolveResult[]>,PsiFile>> TOP_LEVEL_RESULTS_WITH_IGNORE_PERF_LIMITS_KEY = Key.create("top.level.cached.results.with.ignore.perf.limits");

  /**
   * Maps a result to its element only when the result is valid, giving removeDuplicates a key
   * under which invalid results become null.
   */
  private static final Function<? super ResolveResult, ? extends PsiElement> RESOLVE_RESULT_TO_VALID_ELEMENT = el -> el.isValidResult() ? el.getElement(): null;
  /**
   * Read once when the class loads, with 20 as the default; a non-numeric property value makes
   * Integer.valueOf throw there.
   */
  public static final int MAX_RESULTS_COUNT_TO_KEEP = Integer.valueOf(System.getProperty("js.max.results.count.to.keep", "20")).intValue();

  protected final JSReferenceExpressionImpl myRef;
  protected final PsiElement myParent;
  protected final PsiFile myContainingFile;
  @Nullable protected final String myReferencedName;
  protected final JSExpression myQualifier;
  protected final boolean myUnqualifiedOrLocalResolve;
  protected final boolean myIgnorePerformanceLimits;
  @Nullable private PsiFile myLimitingScopeFile;

  public JSReferenceExpressionResolver(@NotNull JSReferenceExpressionImpl ref, final boolean ignorePerformanceLimits) {
    myRef = ref;
    myContainingFile = ref.getContainingFile();
    // Goes through the overridable adjustReferencedName hook, and the result may be null, in which
    // case resolve returns an empty array.
    myReferencedName = adjustReferencedName(myRef);

    myParent = myRef.getParent();
    myQualifier = myRef.getResolveQualifier();
    // This flag picks the branch in resolve: the local declaration walk when true, evaluation of
    // the qualifier's type when false.
    myUnqualifiedOrLocalResolve = JSReferenceExpressionImpl.isLocalResolveQualifier(myQualifier);
    myIgnorePerformanceLimits = ignorePerformanceLimits;
    myLimitingScopeFile = null; // no limiting file until one is set explicitly
  }

  @Override
  public ResolveResult @NotNull [] resolve(@NotNull JSReferenceExpressionImpl ref, boolean incompleteCode) {
    if (myReferencedName == null) return ResolveResult.EMPTY_ARRAY;
    PsiElement topReferenceParent = JSResolveUtil.getTopReferenceParent(myParent);

    // A reference that is its own declaration resolves straight to the top reference parent, with
    // no further search.
    if (JSResolveUtil.isSelfReference(topReferenceParent, myRef)) {
      return new ResolveResult[] { new JSResolveResult(topReferenceParent)};
    }

    // A provider result takes precedence over every language-level lookup; null, rather than an
    // empty array, means that no provider resolved.
    final ResolveResult[] referenceFromProviders = resolveFromProviders();
    if (referenceFromProviders != null) {
      return referenceFromProviders;
    }
    ResolveResultSink resolveResultSink = new ResolveResultSink(myRef,myReferencedName, false, incompleteCode);
    SinkResolveProcessor<ResolveResultSink> processor;

    if (myUnqualifiedOrLocalResolve) {
      processor = createLocalResolveProcessor(resolveResultSink);
      // Lets the local walk also look through the class hierarchy, not only through enclosing
      // scopes.
      processor.setToProcessHierarchy(true);

      JSReferenceExpressionImpl.doProcessLocalDeclarations(myRef,myQualifier, processor, false, false, null);

      final PsiElement jsElement = processor.getResult();

      if (jsElement != null) {
        // a namespace merged with a class, function or enum of its name in its scope gives way to it, the value the name stands for
        if (jsElement instanceof TypeScriptModule) {
          PsiElement value = ContainerUtil.find(JSStubBasedPsiTreeUtil.resolveLocallyWithMergedResults(myReferencedName, myRef),
                                                element -> !(element instanceof TypeScriptModule));
          if (value != null) return new ResolveResult[]{new JSResolveResult(value)};
        }
        // so does one imported with it ({@code import {Money}} of an exported class and namespace)
        final ResolveResult[] result = withoutMergedNamespaces(Arrays.asList(processor.getResultsAsResolveResults()));

        // A minor-importance implicit element found locally is not final:
        // mergeIncompleteLocalResolveWithGlobal replaces it with global results if any exist.
        if (jsElement instanceof JSImplicitElement  && ((JSImplicitElement)jsElement).hasMinorImportance()) {
          return mergeIncompleteLocalResolveWithGlobal(result, incompleteCode);
        }

        JSResolveStatisticsCollector.getInstance().consume(JSResolveStatisticsCollector.ResolveSource.LOCAL, result.length);
        return result;
      } else if (myQualifier == null) {
        final ResolveResult[] namespaceMembers = resolveInOtherNamespaceDeclarations();
        if (namespaceMembers.length > 0) return namespaceMembers;
        final ResolveResult[] resolveResults = resolveGlobalReference(incompleteCode);
        if (isDummyResolve(processor, resolveResults)) return dummyResult(myRef);
        return resolveResults;
      }
    } else {
      // The qualified path: the processor evaluates the qualifier's type in type context, skipping
      // implicit declarations, and returns at once when its sink reports a complete result or no
      // more results are possible.
      QualifiedItemProcessor<ResolveResultSink> qualifiedProcessor = createQualifiedItemProcessor(resolveResultSink);
      qualifiedProcessor.setTypeContext(true);
      qualifiedProcessor.setSkipImplicitDeclarations(true);

      qualifiedProcessor.evaluateExpressionOrElementType(myQualifier, myContainingFile);
      if (qualifiedProcessor.noMoreResultsPossible() || qualifiedProcessor.getResultSink().getCompleteResult() != null) {
        final ResolveResult[] result = qualifiedProcessor.getResultsAsResolveResults();
        JSResolveStatisticsCollector.getInstance().consume(JSResolveStatisticsCollector.ResolveSource.QUALIFIED, result.length);
        return result;
      }
      // Otherwise the partial results of the qualified walk carry over into the index search,
      // which adds them as local results.
      processor = qualifiedProcessor;
    }

    // Reached by qualified references that are still open and by local-resolve qualifiers that
    // found nothing locally; JS libraries are not excluded and type-only symbols are left out.
    final ResolveResult[] result = resolveFromIndices(processor, false, false);
    final ResolveResult[] resolveResult = TypeScriptPsiUtil.removeDuplicates(Arrays.asList(result), RESOLVE_RESULT_TO_VALID_ELEMENT, myRef).toArray(ResolveResult.EMPTY_ARRAY);

    if (isDummyResolve(processor, resolveResult)) return dummyResult(myRef);
    return resolveResult;
  }

  /**
   * Inside a namespace, what another declaration of it exports is in scope: the member of the name of the nearest namespace
   * around the reference that has one, a namespace declared more than once being one.
   */
  private ResolveResult @NotNull [] resolveInOtherNamespaceDeclarations() {
    // Walks outward from the nearest strictly enclosing namespace, so an inner namespace's member
    // shadows an outer one; a member without a single source element is passed over and the walk
    // goes on outward.
    for (TypeScriptModule module = PsiTreeUtil.getContextOfType(myRef, TypeScriptModule.class, true); module != null;
         module = PsiTreeUtil.getContextOfType(module, TypeScriptModule.class, true)) {
      JSRecordType type = TypeScriptTypeParser.buildTypeForModule(module);
      JSRecordType.PropertySignature member = type == null ? null : type.findPropertySignature(myReferencedName);
      PsiElement element = member == null ? null : member.getMemberSource().getSingleElement();
      if (element != null) return new ResolveResult[]{new JSResolveResult(element)};
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  private boolean isDummyResolve(@NotNull SinkResolveProcessor<ResolveResultSink> processor,
                                 ResolveResult @Nullable [] resolveResults) {
    // True for an unqualified "undefined" with no valid result, or for an empty result when the
    // local walk met an XML literal or the name is an unqualified globalThis.
    if (undefinedResolve(resolveResults)) return true;
    return (resolveResults == null || resolveResults.length == 0) &&
           (processor.isEncounteredXmlLiteral() || isGlobalThis());
  }

  protected boolean isGlobalThis() {
    return myQualifier == null && "globalThis".equals(myReferencedName);
  }

  private ResolveResult @NotNull [] mergeIncompleteLocalResolveWithGlobal(ResolveResult @NotNull [] result, boolean incompleteCode) {
    // a minor-importance local result gives way to global results, if there are any
    final ResolveResult[] globalResults = resolveGlobalReference(incompleteCode);

    // Example: with no global result the local one stays; with two global results both replace it;
    // with one global result it stays only when that result is this very reference.
    if (globalResults.length == 0) {
      return result;
    } else if (globalResults.length == 1) {
      PsiElement resolve;
      if ((resolve = globalResults[0].getElement()) != null) {
        if (JSResolveUtil.isSameReference(myRef, resolve)) {
          return result; // global resolve found this same reference
        }
      }
    }

    return globalResults;
  }

  private ResolveResult @NotNull [] resolveGlobalReference(boolean incompleteCode) {
    Map<String,ResolveResult[]> cachedResultsMap = null;
    // Only references that are neither the target of a definition nor part of a call-like
    // expression use the per-file cache; the others are always resolved afresh.
    if (!(myParent instanceof JSDefinitionExpression)
         && TypeScriptSignatureChooser.getCallLikeExpression(myRef) == null) {
      cachedResultsMap = getCachedTopLevelResultsMap();
      if (cachedResultsMap != null) {
        // The cache is keyed by name alone, so every eligible reference to the same name in one
        // file shares one result array; when two threads race, the later put simply overwrites the
        // earlier with its own result.
        ResolveResult[] results = cachedResultsMap.get(myReferencedName);
        if (results != null) return results;
      }
    }

    final ResolveResult[] results = doResolveGlobalReference(incompleteCode);
    if (cachedResultsMap != null) {
      cachedResultsMap.put(myReferencedName, results);
    }
    return results;
  }

  private ResolveResult @NotNull [] doResolveGlobalReference(boolean incompleteCode) {
    assert myReferencedName != null;

    // Global declarations are fed to a fresh dialect processor first, and its results then seed
    // the index search.
    QualifiedItemProcessor<ResolveResultSink> localResolveProcessor = processGlobalDeclarations(myReferencedName, myRef, incompleteCode);

    // excludeJsLibs is true here but only takes effect when resolveFromIndices finds a global type
    // context.
    ResolveResult[] results = resolveFromIndices(localResolveProcessor, true, false);
    return withoutMergedNamespaces(TypeScriptPsiUtil.removeDuplicates(Arrays.asList(results), RESOLVE_RESULT_TO_VALID_ELEMENT, myRef));
  }

  /** A namespace merged with a class, function or enum of its name among the results gives way to it, as in the local scope. */
  private static ResolveResult @NotNull [] withoutMergedNamespaces(@NotNull List<ResolveResult> found) {
    // Drops a namespace result when another result in the list is a non-namespace qualified
    // element with an equal qualified name; for example, [namespace A.Money, class A.Money]
    // becomes [class A.Money], and two null qualified names also count as equal.
    List<ResolveResult> kept = ContainerUtil.filter(found, result -> !(result.getElement() instanceof TypeScriptModule module) || !ContainerUtil.exists(
      found, other -> other.getElement() instanceof JSQualifiedNamedElement named && !(named instanceof TypeScriptModule) &&
                     Objects.equals(named.getQualifiedName(), module.getQualifiedName())));
    return kept.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @NotNull
  private static QualifiedItemProcessor<ResolveResultSink> processGlobalDeclarations(@NotNull String referencedName, @NotNull PsiElement ref, boolean incompleteCode) {
    // Each call builds its own sink and processor, so results never leak between separate global
    // lookups.
    ResolveResultSink resolveResultSink = new ResolveResultSink(ref, referencedName, false, incompleteCode);

    QualifiedItemProcessor<ResolveResultSink> localResolveProcessor =
      JSDialectSpecificHandlersFactory.forElement(ref).createQualifiedItemProcessor(resolveResultSink, ref);

    localResolveProcessor.setTypeContext(true);
    TypeScriptResolveHelper.processGlobalThings(localResolveProcessor, ResolveState.initial(), ref);
    return localResolveProcessor;
  }

  /**
   * Static variant for callers without a resolver instance: it uses no per-file cache, applies no
   * result cap, leaves merged namespaces in place and records no statistics.
   */
  public static ResolveResult @NotNull [] resolveGlobalReference(@NotNull String referencedName, @NotNull PsiElement ref, boolean incompleteCode, boolean includeTypeOnlyContextSymbols) {
    QualifiedItemProcessor<ResolveResultSink> localProcessor = processGlobalDeclarations(referencedName, ref, incompleteCode);
    ResolveResult[] localResults = localProcessor.getResultsAsResolveResults();
    // skip the index-based search when processing this name is too expensive
    GlobalSearchScope scopeForGlobalResolve = JSIndexBasedResolveUtil.getScopeForGlobalResolve(JSResolveUtil.getResolveScope(ref));
    // When the index lookup for this name is judged too costly, only the results from global
    // declarations are returned, even if that array is empty.
    if (!JSIndexBasedResolveUtil.cheapEnoughToProcessByQName(scopeForGlobalResolve, ref.getProject(), referencedName)) return localResults;

    WalkUpResolveProcessor walkUpResolveProcessor = new WalkUpResolveProcessor(referencedName, ref.getContainingFile(), ref);
    walkUpResolveProcessor.addLocalResults(localProcessor);

    // Performance limits stay on and JS libraries are not excluded; only the type-only flag comes
    // from the caller.
    JSIndexBasedResolveUtil.processAllSymbols(walkUpResolveProcessor, false, null, false, includeTypeOnlyContextSymbols);
    ResolveResult[] results = walkUpResolveProcessor.getResults();
    return TypeScriptPsiUtil.removeDuplicates(Arrays.asList(results), RESOLVE_RESULT_TO_VALID_ELEMENT, ref).toArray(ResolveResult.EMPTY_ARRAY);
  }

  protected ResolveResult @Nullable [] resolveFromProviders() {
    // the first provider reference that resolves to something wins
    for (PsiReference reference : ReferenceProvidersRegistry.getReferencesFromProviders(myRef)) {
      // A poly-variant provider reference with no results, or a plain one that resolves to null,
      // lets the next provider reference be tried.
      if (reference instanceof PsiPolyVariantReference) {
        final ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);

        if (results.length > 0) {
          return results;
        }
      } else {
        final PsiElement resolve = reference.resolve();
        if (resolve != null) return new ResolveResult[] { new JSResolveResult(resolve)};
      }
    }
    return null;
  }

  @NotNull
  protected SinkResolveProcessor<ResolveResultSink> createLocalResolveProcessor(@NotNull ResolveResultSink resolveResultSink) {
    return new SinkResolveProcessor<>(myReferencedName, myRef, resolveResultSink);
  }

  @NotNull
  protected QualifiedItemProcessor<ResolveResultSink> createQualifiedItemProcessor(@NotNull ResolveResultSink resolveResultSink) {
    return JSDialectSpecificHandlersFactory.forElement(myRef).createQualifiedItemProcessor(resolveResultSink, myRef);
  }

  protected ResolveResult[] resolveFromIndices(@NotNull final SinkResolveProcessor<ResolveResultSink> processor) {
    // Convenience form that keeps JS libraries in the search and includes type-only context
    // symbols.
    return resolveFromIndices(processor, false, true);
  }

  protected ResolveResult[] resolveFromIndices(@NotNull final SinkResolveProcessor<ResolveResultSink> processor, boolean excludeJsLibs, boolean includeTypeOnlyContextSymbols) {
    assert myReferencedName != null;

    WalkUpResolveProcessor resolveProcessor = new WalkUpResolveProcessor(myReferencedName, myContainingFile, myRef);
    // Library exclusion is honoured only when the processor's type info describes a global
    // context; otherwise it is switched off whatever the caller passed.
    excludeJsLibs &= resolveProcessor.myTypeInfo.isGlobalContext();

    // Seeding with the earlier walk's results makes them compete with, and merge into, the index
    // results rather than being lost.
    resolveProcessor.addLocalResults(processor);

    // Sometimes reference expression uses inside definitions

    if (prepareProcessor(resolveProcessor, processor)) {
      JSResolveUtil.tryProcessXmlFileImplicitElements(myRef, resolveProcessor);

      JSResolveUtil.tryProcessAllElementsInInjectedContext(myContainingFile, element -> {
        JSPsiElementBase jsElement = (JSPsiElementBase)element;
        if (myReferencedName.equals(jsElement.getName())) {
          // Only elements whose name equals the referenced name reach the qualified check; the
          // callback returns true so the traversal always continues.
          resolveProcessor.doQualifiedCheck(jsElement);
        }
        return true;
      });

      JSIndexBasedResolveUtil.processAllSymbols(resolveProcessor, myIgnorePerformanceLimits, myLimitingScopeFile, excludeJsLibs, includeTypeOnlyContextSymbols);
    }

    ResolveResult[] results = getResultsFromProcessor(resolveProcessor);
    JSResolveStatisticsCollector.getInstance().consume(JSResolveStatisticsCollector.ResolveSource.SYMBOL, results.length);

    // An empty result for the target of a definition or of a destructuring assignment falls back
    // to the definition itself, or to nothing in ECMAScript 5.
    if (results.length == 0 && 
        (myParent instanceof JSDefinitionExpression || JSDestructuringUtil.parentIsDestructuringAssignmentLHS(myRef))) {
      return getResultsForDefinition();
    }

    // Example: with the default cap of 20, 25 candidates collapse to the single
    // too-many-candidates result, unless performance limits are ignored.
    return !myIgnorePerformanceLimits && results.length > MAX_RESULTS_COUNT_TO_KEEP
           ? JSResolveResult.tooManyCandidatesResult()
           : results;
  }

  protected ResolveResult[] getResultsFromProcessor(WalkUpResolveProcessor resolveProcessor) {
    return resolveProcessor.getResults();
  }

  public boolean undefinedResolve(ResolveResult[] resolveResults) {
    // Only an unqualified "undefined" is checked; for example, a result array holding just one
    // invalid result counts as undefined, so this returns true.
    if ("undefined".equals(myReferencedName) && myQualifier == null) {
      if (resolveResults == null || resolveResults.length == 0) return true;
      for (ResolveResult result: resolveResults) {
        if (result.isValidResult()) return false;
      }
      return true;
    } else return false;
  }

  @Nullable
  protected String adjustReferencedName(@NotNull JSReferenceExpression ref) {
    return ref.getReferenceName();
  }

  protected boolean prepareProcessor(final WalkUpResolveProcessor resolveProcessor, @NotNull final SinkResolveProcessor<ResolveResultSink> localProcessor) {
    boolean iterateInIndices = true;
    boolean parentIsDefinition = myParent instanceof JSDefinitionExpression;
    // For a definition whose context is a reference, an unqualified one skips other definitions,
    // while a qualified one searches the indices only when its qualifier's type is an instance or
    // prototype type.
    if (resolveProcessor.myContext instanceof JSReferenceExpression && parentIsDefinition) {
      final JSExpression parentReferenceQualifier = ((JSReferenceExpression)resolveProcessor.myContext).getQualifier();

      if (parentReferenceQualifier == null) {
        resolveProcessor.setSkipDefinitions(true);
      } else {
        final JSType type = JSResolveUtil.getExpressionJSType(parentReferenceQualifier);
        iterateInIndices = JSTypeUtils.isInstanceOrPrototype(type);
      }
    }

    if (parentIsDefinition) {
      // Any definition target accepts only complete matches from the index search.
      resolveProcessor.forceSetAddOnlyCompleteMatches();
    }
    return iterateInIndices;
  }

  protected ResolveResult[] getResultsForDefinition() {
    // An unqualified definition in ECMAScript 5 yields an empty result; any other definition
    // resolves to the enclosing definition expression.
    if (myQualifier == null && JSResolveUtil.isEcmaScript5(myRef)) {
      // an unqualified definition in ECMAScript 5 does not resolve to itself
      return ResolveResult.EMPTY_ARRAY;
    } else {
      return new ResolveResult[] { new JSResolveResult(myParent)};
    }
  }

  protected ResolveResult[] dummyResult(final JSReferenceExpression expression) {
    // Wraps the given expression as its own single result, so an empty answer is replaced by a
    // result pointing back at the reference.
    return new ResolveResult[] {new JSResolveResult(expression) };
  }

  @Nullable
  private Map<String, ResolveResult[]> getCachedTopLevelResultsMap() {
    // A limited search sees only part of the symbols, so its results must not enter the cache that
    // unlimited resolves share.
    if (myLimitingScopeFile != null) return null;
    Key<ParameterizedCachedValue<Map<String, ResolveResult[]>,PsiFile>> key = myIgnorePerformanceLimits
                                                                     ? TOP_LEVEL_RESULTS_WITH_IGNORE_PERF_LIMITS_KEY
                                                                     : TOP_LEVEL_RESULTS_KEY;
    // The map is created per file and dropped on any PSI modification through MODIFICATION_COUNT;
    // it is synchronized so concurrent resolves in one file can share it.
    return CachedValuesManager.getManager(myContainingFile.getProject()).getParameterizedCachedValue(
      myContainingFile, key, file -> new CachedValueProvider.Result<>(
        Collections.synchronizedMap(new THashMap<>()),
        file, PsiModificationTracker.MODIFICATION_COUNT
      ), false, myContainingFile);
  }

  public void setLimitingScopeFile(@Nullable PsiFile limitingScopeFile) {
    // A limiting file is accepted only when performance limits are ignored; it should be set
    // before resolve runs, since it narrows the index search and disables the per-file cache.
    if (!myIgnorePerformanceLimits) {
      throw new IllegalStateException("To ensure that all elements in limitingScopeFile will be checked, myIgnorePerformanceLimits must be set.");
    }
    myLimitingScopeFile = limitingScopeFile;
  }

}
