package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.SmartList;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Where a resolve processor puts the elements it finds, each with the nesting level it was found at (0 for the
 * qualifier's own members, more for those of its supertypes).
 */
public class ResultSink {
  protected final @Nullable PsiElement place;
  protected @Nullable List<PsiElement> myResults;
  private @Nullable List<Integer> myNestingLevels;
  private int myNestingLevel;

  public ResultSink(@Nullable PsiElement place) {
    this.place = place;
  }

  /** The name looked for, or null where every name is taken. */
  public @Nullable String getName() {
    return null;
  }

  public @Nullable PsiElement getResult() {
    return myResults == null || myResults.isEmpty() ? null : myResults.get(0);
  }

  public @Nullable List<PsiElement> getResults() {
    return myResults;
  }

  public boolean accepts(PsiElement element) {
    return true;
  }

  /** Keeps the element; gives whether the processing goes on. */
  public boolean addResult(@Nullable PsiElement element, @Nullable ResolveState state, @Nullable PsiElement placeTopParent) {
    if (myResults == null) {
      myResults = new SmartList<>();
      myNestingLevels = new SmartList<>();
    }
    myResults.add(element);
    myNestingLevels.add(myNestingLevel);
    return true;
  }

  /** Keeps an element that matched only partly or with a problem; a plain sink keeps it as any other. */
  public void addCandidateResult(PsiElement element, boolean isCompleteMatch, @Nullable String problemKey) {
    addResult(element, null, null);
  }

  public int getNestingLevel() {
    return myNestingLevel;
  }

  public void setNestingLevel(int nestingLevel) {
    myNestingLevel = nestingLevel;
  }

  /** The nesting level the result at the index was found at. */
  protected int getNestingLevelForResultElement(@Nullable PsiElement element, int index) {
    return myNestingLevels != null && index < myNestingLevels.size() ? myNestingLevels.get(index) : 0;
  }

  protected boolean isActionScript() {
    return place != null && DialectDetector.isActionScript(place);
  }
}
