/*
 * Resolves and completes CSS class or id names from a referencing element, and subclasses pick
 * which of the two through isId. Resolution looks up indexed selector suffixes of that kind by the
 * reference's canonical text, within the scope from getSearchScope. Completion gathers every
 * indexed selector name of that kind, then adds names found in HTML attributes. Whether a leading
 * mark character is cut from the range depends on the two overridable mark flags.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CssClassOrIdReference extends PsiPolyVariantReferenceBase<PsiElement> implements CssReference {
  public CssClassOrIdReference(PsiElement element, @Nullable TextRange rangeInElement) {
    // The true argument marks the reference soft.
    super(element, rangeInElement, true);
  }

  protected TextRange calculateDefaultRangeInElement() {
    TextRange rangeInElement = super.calculateDefaultRangeInElement();
    boolean id = isId();
    // An empty range is returned as is, since moving its start past the mark would put start after
    // end.
    if (rangeInElement.isEmpty()) return rangeInElement;
    // A mark is skipped only when it fits the kind: for an id reference over "#main", range 0..5
    // becomes 1..5, so the canonical text is "main".
    if (id && hasExplicitIdMark() || !id && hasExplicitClassMark()) {
      rangeInElement = new TextRange(rangeInElement.getStartOffset() + 1, rangeInElement.getEndOffset());
    }
    return rangeInElement;
  }

  /**
   * By default id references are taken to begin with a mark character that the range must skip;
   * subclasses override this.
   */
  @SuppressWarnings({"MethodMayBeStatic"})
  protected boolean hasExplicitIdMark() {
    return true;
  }

  /**
   * By default class references are taken to have no leading mark, so their range is kept whole.
   */
  @SuppressWarnings({"MethodMayBeStatic"})
  protected boolean hasExplicitClassMark() {
    return false;
  }

  public Object @NotNull [] getVariants() {
    CssSelectorSuffixType selectorType = isId() ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
    Project project = myElement.getProject();
    GlobalSearchScope scope = getSearchScope();
    ArrayList<LookupElement> result = new ArrayList<>();

    // Each name indexed for this selector type becomes a lookup item with the type's icon;
    // returning true keeps processing.
    CssIndexUtil.processAllSelectorNamesInScope(selectorType, project, scope, (String k) -> {
      result.add(LookupElementBuilder.create(k).withIcon(selectorType.getIcon()));
      return true;
    });

    CssIndexUtil.processSelectorNamesFromHtmlAttributes(project, scope, (String suffix) -> {
      // HTML-derived suffixes start with '.' or '#', so those shorter than two characters have no
      // name after the mark.
      if (suffix.length() < 2) return true;
      // Only suffixes whose mark matches this reference's type are kept, with the mark stripped:
      // ".btn" gives "btn" for a class reference, while "#btn" is skipped.
      if (selectorType == CssSelectorSuffixType.CLASS && StringUtil.startsWithChar(suffix, '.') ||
          selectorType == CssSelectorSuffixType.ID && StringUtil.startsWithChar(suffix, '#')) {
        result.add(CssCompletionUtil.lookupForSelectorSuffixFromHtml(suffix.substring(1), selectorType, getElement().getContainingFile(),
                                                                     null, project));
      }
      return true;
    });
    return ArrayUtil.toObjectArray(result);
  }

  protected GlobalSearchScope getSearchScope() {
    return CssUtil.getCompletionAndResolvingScopeForElement(myElement);
  }

  protected abstract boolean isId();

  public boolean isSoft() {
    return true;
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    return CssBundle.message(isId() ? "invalid.css.id.reference" : "invalid.css.class.reference");
  }

  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    Project project = myElement.getProject();
    String text = getCanonicalText();
    CssSelectorSuffixType selectorType = isId() ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
    ArrayList<ResolveResult> result = new ArrayList<>();

    // Every matching suffix becomes its own result, so several definitions give several targets
    // and none gives an empty array.
    CssIndexUtil.processSelectorSuffixes(selectorType, text, project, getSearchScope(),
                                         (String name, CssSelectorSuffix selectorSuffix) -> result.add(new PsiElementResolveResult(selectorSuffix)));

    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }
}
