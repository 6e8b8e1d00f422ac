package com.intellij.lang.javascript.frameworks.gcl;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/**
 * The module name a {@code goog.require} call names: it resolves to what declares that qualified name in the call's
 * resolve scope (the implicit element a {@code goog.provide} or {@code goog.module} call makes among them).
 */
public final class JSGclModuleReference extends PsiPolyVariantReferenceBase<JSLiteralExpression> {
  private final @NotNull String myModuleName;

  public JSGclModuleReference(@NotNull JSLiteralExpression literal, @NotNull String moduleName) {
    super(literal);
    myModuleName = moduleName;
  }

  public @NotNull JSQualifiedName getQualifiedName() {
    return JSQualifiedNameImpl.fromQualifiedName(myModuleName);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    Collection<JSPsiElementBase> elements =
      JSClassResolver.getInstance().findElementsByQNameIncludingImplicit(myModuleName, JSResolveUtil.getResolveScope(getElement()));
    return elements.stream().map(PsiElementResolveResult::new).toArray(ResolveResult[]::new);
  }
}
