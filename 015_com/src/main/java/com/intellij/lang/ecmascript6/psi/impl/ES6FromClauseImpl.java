/*
 * Represents the `from "module"` part of an import or export statement, built from a syntax node
 * or a stub. It computes file references for the module string and caches them until this element
 * or the file's TypeScript configuration changes. Those references back getReference and module
 * resolution. getReferenceText reads the module string from the stub when one is held, and from
 * the string literal child otherwise.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.stubs.ES6FromClauseStub;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6FromClauseImpl extends JSStubElementImpl<ES6FromClauseStub> implements ES6FromClause, StubBasedPsiElement<ES6FromClauseStub> {
  public ES6FromClauseImpl(ASTNode node) {
    super(node);
  }

  public ES6FromClauseImpl(ES6FromClauseStub stub) {
    super(stub, ES6ElementTypes.FROM_CLAUSE);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6FromClause(this);
    }
    else {
      // Visitors that are not JavaScript visitors get visitElement directly.
      visitor.visitElement(this);
    }
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // The cached array depends on this element and on the TypeScript config tracker for its file,
    // so references are recomputed when either changes.
    return CachedValuesManager.getCachedValue(this, () -> {
      TypeScriptConfigService tsConfigService = TypeScriptConfigService.Provider.get(getProject());
      return CachedValueProvider.Result.create(calcReferences(), ES6FromClauseImpl.this,
                                               tsConfigService.getConfigTracker(PsiUtilCore.getVirtualFile(ES6FromClauseImpl.this)));
    });
  }

  @NotNull
  private PsiReference[] calcReferences() {
    return JSFileReferencesUtil.calcImportExportFromClauseReferences(this, null);
  }

  @Override
  public PsiReference getReference() {
    // Returns the last of the cached references; ArrayUtil.getLastElement gives null for an empty
    // array.
    return ArrayUtil.getLastElement(getReferences());
  }

  @NotNull
  @Override
  public Collection<PsiElement> resolveReferencedElements() {
    // When the registry flag is on, IDE resolution is skipped and an empty list is returned.
    return Registry.is("typescript.disable.ide.resolve") ? Collections.emptyList() 
                                                         : JSFileReferencesUtil.resolveModuleReferences(this);
  }

  @Override
  @Nullable
  public String getReferenceText() {
    // The stub value avoids loading the tree; otherwise Pair.getFirst gives null when no string
    // literal child is found.
    ES6FromClauseStub stub = getGreenStub();
    if (stub != null) {
      return stub.getReferenceText();
    }
    final Pair<String,PsiElement> quotedStringWithPsiElement =  JSPsiImplUtils.getChildStringLiteralWithText(this);
    return Pair.getFirst(quotedStringWithPsiElement);
  }
}
