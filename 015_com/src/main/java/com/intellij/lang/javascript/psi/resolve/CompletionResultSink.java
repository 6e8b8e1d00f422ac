package com.intellij.lang.javascript.psi.resolve;

import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sink of a completion's resolve: every named element whose name matches the prefix, one a name (the names already
 * taken are kept in the set given, which several sinks may share); elements that match only partly are dropped where only
 * complete matches are asked for, else offered as partial items where asked.
 */
public class CompletionResultSink extends ResultSink {
  private final @Nullable PrefixMatcher myMatcher;
  private final Set<String> myNames;
  private final boolean myOnlyCompleteMatches;
  private final boolean myPartialCandidates;
  private final Set<PsiElement> myPartial = new HashSet<>();
  private @Nullable ProcessingContext mySmartContext;

  /** The context smart completion keeps its type checks of the variants in. */
  public void setSmartCompletionInheritanceProcessingContext(@Nullable ProcessingContext context) {
    mySmartContext = context;
  }

  public @Nullable ProcessingContext getSmartCompletionInheritanceProcessingContext() {
    return mySmartContext;
  }

  public CompletionResultSink(@Nullable PsiElement place, @Nullable PrefixMatcher matcher) {
    this(place, matcher, new HashSet<>(), false, false);
  }

  public CompletionResultSink(@Nullable PsiElement place, @Nullable PrefixMatcher matcher, @NotNull Set<String> names,
                              boolean onlyCompleteMatches, boolean partialCandidates) {
    super(place);
    myMatcher = matcher;
    myNames = names;
    myOnlyCompleteMatches = onlyCompleteMatches;
    myPartialCandidates = partialCandidates;
  }

  @Override
  public boolean accepts(PsiElement element) {
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    return name != null && (myMatcher == null || myMatcher.prefixMatches(name));
  }

  @Override
  public boolean addResult(@Nullable PsiElement element, @Nullable ResolveState state, @Nullable PsiElement placeTopParent) {
    if (element == null || !accepts(element) || !myNames.add(((PsiNamedElement)element).getName())) return true;
    return super.addResult(element, state, placeTopParent);
  }

  @Override
  public void addCandidateResult(PsiElement element, boolean isCompleteMatch, @Nullable String problemKey) {
    if (!isCompleteMatch && myOnlyCompleteMatches) return;
    List<PsiElement> before = getResults();
    int count = before == null ? 0 : before.size();
    addResult(element, null, null);
    if (!isCompleteMatch && myPartialCandidates && getResults() != null && getResults().size() > count) myPartial.add(element);
  }

  /** The elements taken, as completion items: those found on the type itself first. */
  public @NotNull List<LookupElement> getResultsAsObjects() {
    List<LookupElement> items = new ArrayList<>();
    List<PsiElement> results = getResults();
    if (results == null) return items;
    for (int i = 0; i < results.size(); i++) {
      PsiElement element = results.get(i);
      JSLookupPriority priority = getNestingLevelForResultElement(element, i) == 0 ? JSLookupPriority.RELEVANT_SMARTNESS_PRIORITY
                                                                                   : JSLookupPriority.NESTING_LEVEL_REST;
      LookupElement item = JSLookupUtilImpl.createPrioritizedLookupItem(element, ((PsiNamedElement)element).getName(), priority,
                                                                       myPartial.contains(element), null);
      if (item != null) items.add(item);
    }
    return items;
  }
}
