/*
 * Builds, for a scope element, a map of the import statements that apply to it, by walking the
 * scope's children recursively. The walk follows include directives into the included files and
 * does not descend into package statements or functions. The map is cached on the scope through
 * CachedValuesManager's PSI-dependent cache, so it is rebuilt after PSI changes.
 */
package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSIncludeDirective;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValuesManager;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PsiScopedImportSet extends ScopedImportSet {
  @Override
  @NotNull
  protected Map<String, Object> getUpToDateMap(@NotNull final PsiElement scope) {
    return CachedValuesManager.getProjectPsiDependentCache(
      scope, owner -> {
        final Map<String, Object> result1 = new THashMap<>();
        // The visited-include set starts null and is only created when the walk reaches its first
        // include directive.
        collect(result1, owner, null);
        return result1;
      });
  }

  private static void collect(Map<String, Object> result, PsiElement owner, Set<PsiFile> visitedIncludes) {
    // An include that does not resolve, or whose file is already in the set, leaves children empty
    // and so adds nothing.
    PsiElement[] children = PsiElement.EMPTY_ARRAY;
    if (owner instanceof JSIncludeDirective) {
      final PsiFile includedFile = ((JSIncludeDirective)owner).resolveFile();
      // each included file is visited at most once to avoid include cycles
      if (includedFile != null && (visitedIncludes == null || !visitedIncludes.contains(includedFile))) {
        // The set is passed only down into the included file's subtree; sibling calls higher up
        // still hold their own reference, which may be null.
        if (visitedIncludes == null) visitedIncludes = new THashSet<>();
        visitedIncludes.add(includedFile);
        children = JSResolveUtil.getSourceElements(includedFile);
      }
    } else if (owner instanceof JSFile || owner instanceof JSStubElementImpl) {
      children = JSResolveUtil.getSourceElements(owner);
    } else {
      children = owner.getChildren();
    }

    for (PsiElement c : children) {
      if (c instanceof JSImportStatement) {
        final JSImportStatement s = (JSImportStatement)c;
        if (s.getImportText() != null) {
          // Imports whose text is null are skipped.
          ScopedImportSet.appendToMap(result, s);
        }
      } else if (!(c instanceof JSPackageStatement || c instanceof JSFunction)) {
        collect(result, c, visitedIncludes);
      }
    }
  }
}
