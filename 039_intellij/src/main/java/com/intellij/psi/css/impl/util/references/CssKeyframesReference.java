/*
 * Resolves a keyframes animation name to `@keyframes` rules anywhere in the project. The name is
 * looked up in the CSS file-based index. Each indexed file's stored offsets are mapped back to PSI
 * leaves and climbed to their enclosing `CssKeyframesRule`. `resolve` returns a target only when
 * exactly one rule matches, and completion offers nothing.
 */
package com.intellij.psi.css.impl.util.references;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssKeyframesRule;
import com.intellij.psi.css.index.CssIndex;
import com.intellij.psi.css.index.CssIndexValue;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.indexing.FileBasedIndex;

import it.unimi.dsi.fastutil.ints.IntListIterator;

import java.util.Collection;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssKeyframesReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference, CssReference {
  public CssKeyframesReference(PsiElement psiElement) {
    super(psiElement);
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    // The message is formatted with the canonical text, so the unknown animation name appears in
    // the warning.
    return CssBundle.message("unresolved.css.keyframes", getCanonicalText());
  }

  @Override
  public @Nullable PsiElement resolve() {
    final ResolveResult[] resolveResults = multiResolve(false);
    // Zero matches or several matches (for example, two files each defining the same name) both
    // give null, so callers needing every target must use `multiResolve`.
    return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    Collection<ResolveResult> result = new HashSet<ResolveResult>();
    Project project = myElement.getProject();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(project);
    String key = CssIndexValue.KEYFRAMES.indexKey(getCanonicalText());
    FileBasedIndex.getInstance().processValues(CssIndex.CSS_INDEX, key, null, (file, value) -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      // A virtual file with no PSI is skipped. Returning true keeps the index scan going over the
      // remaining files.
      if (psiFile == null) return true;

      IntListIterator iterator = value.iterator();
      while (iterator.hasNext()) {
        int offset = iterator.nextInt();
        PsiElement at = psiFile.findElementAt(offset);
        // The leaf at each offset is climbed to its keyframes rule. Offsets that are not inside
        // one are ignored.
        PsiElement rule = PsiTreeUtil.getParentOfType(at, CssKeyframesRule.class);
        if (rule != null) {
          result.add(new PsiElementResolveResult(rule));
        }
      }

      return true;
    }, scope);
    return !result.isEmpty() ? result.toArray(ResolveResult.EMPTY_ARRAY) : ResolveResult.EMPTY_ARRAY;
  }

  /**
   * Returns no completion variants for keyframes names.
   */
  public Object @NotNull [] getVariants() {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

}
