package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.resolve.JavaMethodResolveHelper.ErrorType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects the assignments a resolve walk meets, nearest first: of one name only the nearest counts. A name assigned
 * at an inner level hides the same name at the levels around it, except a "#global", which is seen anywhere.
 */
class FtlAssignmentResolver {
  private final Map<String, FtlResolveResult> myResults = new LinkedHashMap<>();
  private final Set<String> myLevelNames = new HashSet<>();
  private final Set<String> myHiddenNames = new HashSet<>();

  void addAssignment(FtlVariable variable, boolean maybeUndefined, FtlAssignmentType type) {
    String name = variable.getName();
    if (name == null || myResults.containsKey(name)) return;
    if (myHiddenNames.contains(name) && type != FtlAssignmentType.GLOBAL) return;
    myLevelNames.add(name);
    myResults.put(name, new FtlResolveResult(variable, ErrorType.NONE, PsiSubstitutor.EMPTY));
  }

  /** The walk moved out to an enclosing level: the names of this level hide those further out. */
  void handleLevelChange() {
    myHiddenNames.addAll(myLevelNames);
    myLevelNames.clear();
  }

  List<FtlResolveResult> getResults() {
    return new ArrayList<>(myResults.values());
  }
}
