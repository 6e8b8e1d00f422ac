package com.intellij.lang.javascript.frameworks.react.references;

import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One part of a dotted JSX tag name before its last part ({@code Foo} or {@code Bar} in {@code <Foo.Bar.Baz>}): the
 * first is resolved where the tag is written, each next one among the members of what the one before resolves to.
 */
public class JSXNamespaceReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
  private final @NotNull String myName;
  private final @Nullable JSXNamespaceReference myParent;

  public JSXNamespaceReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull String name, @Nullable JSXNamespaceReference parent) {
    super(element, range, true);
    myName = name;
    myParent = parent;
  }

  /** {@code this} in {@code <this.Item>}. */
  public boolean isThisQualifier() {
    return "this".equals(myName);
  }

  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    PsiElement context = getElement();
    Collection<? extends PsiElement> elements = myParent == null
      ? JSXResolveUtil.resolveTopLevelName(context, myName)
      : JSXResolveUtil.resolveNestedName(context, myName, JSXResolveUtil.expandReferenceElements(context, myParent), myParent);
    return PsiElementResolveResult.createResults(elements);
  }

  @Override
  public @Nullable PsiElement resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @Override
  public @NotNull String getCanonicalText() {
    return myName;
  }
}
