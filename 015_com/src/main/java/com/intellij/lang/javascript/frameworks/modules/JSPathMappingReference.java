/*
 * Points the mapped part of a module name at the config entry recorded by its JSModuleMappingInfo,
 * so navigation lands where the mapping is written.
 */
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/** The mapped part of a module name: it resolves to the config entry that maps it. */
public class JSPathMappingReference extends PsiPolyVariantReferenceBase<PsiElement> {
  private final JSModuleMappingInfo myInfo;

  /**
   * refText is not stored; only the info decides what this reference resolves to.
   */
  public JSPathMappingReference(@NotNull PsiElement host, @NotNull TextRange rangeInHost, @NotNull JSModuleMappingInfo info,
                                @NotNull String refText) {
    super(host, rangeInHost, true);
    myInfo = info;
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    PsiElement element = myInfo.getElement();
    // An info with no element, such as a JSModulePathSubstitutionImpl, gives no results, and the
    // soft flag passed to super keeps that from being reported.
    return element == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(element)};
  }
}
