package com.intellij.dupLocator.treeHash;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the hashed fragments by hash (and cost): each group of two or more fragments is a duplicate. A group whose
 * fragments all lie inside the fragments of a larger reported duplicate is a part of it and is not reported.
 */
public class DuplocatorHashCallback implements FragmentsCollector {
  private final int myLowerBound;
  private final int myDiscardCost;
  private final Map<Long, List<PsiFragment>> myGroups = new LinkedHashMap<>();

  /**
   * @param lowerBound  the least cost of a kept fragment; -1 keeps all that the visitors give
   * @param discardCost duplicates of this cost or less are left out of the results; -1 leaves none out
   */
  public DuplocatorHashCallback(int lowerBound, int discardCost) {
    myLowerBound = lowerBound;
    myDiscardCost = discardCost;
  }

  @Override
  public synchronized void add(int hash, int cost, PsiFragment frag) {
    if (frag == null || cost < myLowerBound || cost <= myDiscardCost) return;
    myGroups.computeIfAbsent(((long)hash << 32) | (cost & 0xFFFFFFFFL), k -> new ArrayList<>()).add(frag);
  }

  /** The duplicates found, the costliest first. */
  public synchronized DupInfo getInfo() {
    List<Map.Entry<Long, List<PsiFragment>>> groups = new ArrayList<>();
    for (Map.Entry<Long, List<PsiFragment>> group : myGroups.entrySet()) {
      if (group.getValue().size() > 1) groups.add(group);
    }
    groups.sort((a, b) -> Integer.compare((int)(long)b.getKey(), (int)(long)a.getKey()));
    List<PsiFragment[]> patterns = new ArrayList<>();
    List<Integer> costs = new ArrayList<>();
    Set<PsiElement> reported = new HashSet<>();
    for (Map.Entry<Long, List<PsiFragment>> group : groups) {
      Set<PsiElement> own = new HashSet<>();
      for (PsiFragment fragment : group.getValue()) Collections.addAll(own, fragment.getElements());
      List<PsiFragment> occurrences = new ArrayList<>();
      boolean partOfReported = true;
      for (PsiFragment fragment : group.getValue()) {
        // an occurrence nested in another occurrence of the same duplicate is a part of that one
        if (isInside(fragment, own, false)) continue;
        occurrences.add(fragment);
        if (!isInside(fragment, reported, true)) partOfReported = false;
      }
      if (occurrences.size() < 2 || partOfReported) continue;
      for (PsiFragment fragment : occurrences) Collections.addAll(reported, fragment.getElements());
      patterns.add(occurrences.toArray(new PsiFragment[0]));
      costs.add((int)(long)group.getKey());
    }
    return new DupInfo() {
      @Override
      public int getPatterns() {
        return patterns.size();
      }

      @Override
      public PsiFragment[] getFragmentOccurences(int pattern) {
        return patterns.get(pattern);
      }

      @Override
      public int getPatternCost(int pattern) {
        return costs.get(pattern);
      }
    };
  }

  /** Whether the fragment's first element, or (withSelf) an ancestor of it, is among the elements. */
  private static boolean isInside(PsiFragment fragment, Set<PsiElement> elements, boolean withSelf) {
    PsiElement[] own = fragment.getElements();
    if (own.length == 0 || own[0] == null) return false;
    for (PsiElement e = withSelf ? own[0] : own[0].getParent(); e != null; e = e.getParent()) {
      if (elements.contains(e)) return true;
    }
    return false;
  }
}
