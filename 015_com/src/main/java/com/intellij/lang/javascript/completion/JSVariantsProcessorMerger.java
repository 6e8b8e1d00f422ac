package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor.MatchType;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * The variants a completion processor found, one a name: of two of one name the one of the higher priority stays. A
 * variant is taken where the filter takes its element and priority, up to the limit where the processor is limited.
 */
public class JSVariantsProcessorMerger {
  private final PsiElement myContext;
  private final BiPredicate<? super PsiElement, ? super JSLookupPriority> myFilter;
  private final int myLimit;
  private final boolean myLimited;
  private final Map<String, Variant> myVariants = new LinkedHashMap<>();

  private static final class Variant {
    final @Nullable PsiElement element;
    final JSLookupPriority priority;
    final boolean partial;
    final @Nullable JSTypeSubstitutor substitutor;

    Variant(@Nullable PsiElement element, JSLookupPriority priority, boolean partial, @Nullable JSTypeSubstitutor substitutor) {
      this.element = element;
      this.priority = priority;
      this.partial = partial;
      this.substitutor = substitutor;
    }
  }

  public JSVariantsProcessorMerger(@NotNull PsiElement context, @NotNull BiPredicate<? super PsiElement, ? super JSLookupPriority> filter,
                                   int limit, boolean limited) {
    myContext = context;
    myFilter = filter;
    myLimit = limit;
    myLimited = limited;
  }

  /** Takes the variant; gives whether the processing goes on (false once the limit is reached). */
  public boolean addResult(@Nullable PsiElement element, @NotNull String name, @NotNull JSLookupPriority priority,
                           @NotNull MatchType matchType, @Nullable JSTypeSubstitutor substitutor) {
    if (!myFilter.test(element, priority)) return true;
    Variant old = myVariants.get(name);
    if (old == null || old.priority.compareTo(priority) < 0) {
      myVariants.put(name, new Variant(element, priority, matchType == MatchType.PARTIAL, substitutor));
    }
    return !myLimited || myVariants.size() < myLimit;
  }

  /**
   * A name used beside the place ({@code a.b} where {@code a.} is completed): a variant of it is raised to a relevant one, and
   * one is added where none is (unless only priorities are applied).
   */
  public void addNeighbourReference(@NotNull JSQualifiedName reference, boolean onlyApplyPriority) {
    String name = reference.getName();
    Variant old = myVariants.get(name);
    if (old != null) {
      if (old.priority.compareTo(JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY) < 0) {
        myVariants.put(name, new Variant(old.element, JSLookupPriority.RELEVANT_NO_SMARTNESS_PRIORITY, old.partial, old.substitutor));
      }
    }
    else if (!onlyApplyPriority) {
      myVariants.put(name, new Variant(null, JSLookupPriority.NESTING_LEVEL_REST, true, null));
    }
  }

  /** The properties of the record type, as variants that match completely. */
  public void addRecordTypeElements(@NotNull JSRecordType recordType, @NotNull PsiFile file, @NotNull PsiElement context) {
    for (JSRecordType.PropertySignature property : recordType.getProperties()) {
      addResult(property.getMemberSource().getSingleElement(), property.getMemberName(), JSLookupPriority.RELEVANT_SMARTNESS_PRIORITY,
                MatchType.COMPLETE, null);
    }
  }

  /** The variants as completion items, in the order found. */
  public @NotNull List<LookupElement> values() {
    List<LookupElement> result = new ArrayList<>(myVariants.size());
    for (Map.Entry<String, Variant> entry : myVariants.entrySet()) {
      Variant v = entry.getValue();
      LookupElement item = JSLookupUtilImpl.createPrioritizedLookupItem(v.element, entry.getKey(), v.priority, v.partial, v.substitutor);
      if (item != null) result.add(item);
    }
    return result;
  }
}
