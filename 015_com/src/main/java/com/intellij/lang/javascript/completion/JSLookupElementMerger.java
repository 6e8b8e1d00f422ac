package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Makes the items of a name from its variants: those the filter takes, highest priority first, up to the limit of items
 * where the merger is limited.
 */
public class JSLookupElementMerger {
  private final PsiElement myPlace;
  private final BiPredicate<? super PsiElement, ? super JSLookupPriority> myFilter;
  private final int myLimit;
  private final boolean myLimited;
  private int myCount;

  public JSLookupElementMerger(@NotNull PsiElement place, @NotNull BiPredicate<? super PsiElement, ? super JSLookupPriority> filter,
                               int limit, boolean limited) {
    myPlace = place;
    myFilter = filter;
    myLimit = limit;
    myLimited = limited;
  }

  /** The items of the name's variants; only the best one where the overloads are to be joined. */
  public @NotNull Collection<LookupElement> merge(@NotNull String name, @NotNull Collection<JSLookupElementInfo> infos, boolean joinOverloads) {
    List<JSLookupElementInfo> taken = new ArrayList<>();
    for (JSLookupElementInfo info : infos) {
      if (myFilter.test(info.getElement(), info.getPriority())) taken.add(info);
    }
    taken.sort(Comparator.comparing(JSLookupElementInfo::getPriority).reversed());
    List<LookupElement> items = new ArrayList<>();
    for (JSLookupElementInfo info : taken) {
      if (myLimited && myCount >= myLimit || joinOverloads && !items.isEmpty()) break;
      LookupElement item = info.toLookupElement();
      if (item != null) {
        items.add(item);
        myCount++;
      }
    }
    return items;
  }

  /** Of a function's overloads, the one with a body (the implementation); else the element given. */
  public static @Nullable JSElement mergeOverloads(@NotNull List<? extends JSElement> elements, @Nullable JSElement element) {
    for (JSElement e : elements) {
      if (e instanceof JSFunction && ((JSFunction)e).getBlock() != null) return e;
    }
    return element;
  }
}
