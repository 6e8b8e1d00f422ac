package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportedExportedDefaultBinding;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * The base of the name an import or export binds to a module's default export ({@code import x from "m"},
 * {@code import * as ns from "m"}).
 */
public abstract class ES6ImportedExportedDefaultBindingImpl<T extends StubElement> extends JSStubElementImpl<T>
  implements ES6ImportedExportedDefaultBinding {
  protected ES6ImportedExportedDefaultBindingImpl(@NotNull ASTNode node) {
    super(node);
  }

  protected ES6ImportedExportedDefaultBindingImpl(@NotNull T stub, @NotNull IElementType type) {
    super(stub, type);
  }

  /** The bound name: the last identifier among the node's children ({@code ns} of {@code * as ns}). */
  public static @Nullable ASTNode findNameIdentifier(@NotNull ASTNode node) {
    ASTNode name = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) name = child;
    }
    return name;
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  @Override
  public @Nullable String getName() {
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }

  @Override
  public @Nullable String getDeclaredName() {
    return getName();
  }

  /** The import or export statement the binding belongs to. */
  public @Nullable ES6ImportExportDeclaration getDeclaration() {
    return PsiTreeUtil.getParentOfType(this, ES6ImportExportDeclaration.class);
  }

  /** The default export of the module the statement names. */
  @Override
  public @NotNull Collection<PsiElement> findReferencedElements() {
    return ES6PsiUtil.resolveDefaultExport(getDeclaration());
  }
}
