/*
 * Implements a TypeScript external module reference: a stub-backed element whose module path is a
 * string literal child. The path text comes from the stub when one is loaded and from that literal
 * otherwise. File references are built from the literal and cached on the element. The cache is
 * dropped when the element changes or when the TypeScript config tracker for its file reports a
 * change. getReference picks the last of those references, and multiResolve hands module
 * resolution to the shared file-reference utility.
 */
package com.intellij.lang.typescript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExternalModuleReferenceStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class TypeScriptExternalModuleReferenceImpl extends JSStubElementImpl<TypeScriptExternalModuleReferenceStub> implements TypeScriptExternalModuleReference, StubBasedPsiElement<TypeScriptExternalModuleReferenceStub> {
  public TypeScriptExternalModuleReferenceImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptExternalModuleReferenceImpl(final TypeScriptExternalModuleReferenceStub element) {
    super(element, com.intellij.lang.typescript.TypeScriptStubElementTypes.EXTERNAL_MODULE_REFERENCE);
  }

  @Override
  public ASTNode findReferenceNode() {
    // Only a direct string-literal child counts; a reference without one yields null.
    return getNode().findChildByType(JSTokenTypes.STRING_LITERAL);
  }

  @Override
  public String getReferenceText() {
    final TypeScriptExternalModuleReferenceStub stub = getGreenStub();
    if (stub != null) {
      return stub.getReferenceText();
    }

    final Pair<String, PsiElement> value = JSPsiImplUtils.getChildStringLiteralWithText(this);
    // Pair.getFirst gives null when there is no string literal child.
    return Pair.getFirst(value);
  }

  @Override
  public PsiReference getReference() {
    PsiReference[] references = getReferences();
    // Picks the last computed reference, or null when there are none.
    return references.length > 0? references[references.length - 1] : null;
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // The cache depends on this element and the config tracker for its file, so changes to the
    // project's TypeScript configuration rebuild the references.
    return CachedValuesManager.getCachedValue(this, EXTERNAL_REFERENCES_KEY,
                                           () -> {
                                             var service = TypeScriptConfigService.Provider.get(getProject());
                                             return CachedValueProvider.Result.create(createReferences(),
                                                                                      this, service.getConfigTracker(PsiUtilCore.getVirtualFile(this)));
                                           }
    );
  }

  /**
   * Without a string literal child there is nothing to point at, so the result is empty.
   */
  private @NotNull PsiReference[] createReferences() {
    Pair<String, PsiElement> externalModuleNameWithText = JSPsiImplUtils.getChildStringLiteralWithText(this);
    if (externalModuleNameWithText == null) {
      return PsiReference.EMPTY_ARRAY;
    }
    return JSFileReferencesUtil.calcImportExportFromClauseReferences(this, null);
  }

  @Override
  public @NotNull Collection<PsiElement> multiResolve() {
    return JSFileReferencesUtil.resolveModuleReferences(this);
  }

  /**
   * Key for the cached reference array on each element.
   */
  private final static Key<CachedValue<PsiReference[]>> EXTERNAL_REFERENCES_KEY = Key.create("TypeScriptExternalModuleReferenceImpl.key");
}
