/*
 * Represents a namespace export such as `export * as name from 'm'`, stored as a stub-backed
 * element. The name is read from the stub when one is loaded. Otherwise it is the last
 * identifier-like child token, where the `default` keyword also counts. Resolution finds the
 * enclosing import/export declaration and passes it to the shared namespace lookup in
 * ES6ImportedBindingImpl. The module's possible exports therefore become the referenced elements.
 * Renaming swaps the identifier node for a freshly created ES6 identifier.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6NamespaceExport;
import com.intellij.lang.ecmascript6.psi.stubs.ES6NamespaceExportStub;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6NamespaceExportImpl extends JSStubElementImpl<ES6NamespaceExportStub> implements ES6NamespaceExport, StubBasedPsiElement<ES6NamespaceExportStub> {
  public ES6NamespaceExportImpl(@NotNull ASTNode node) {
    super(node);
  }

  public ES6NamespaceExportImpl(@NotNull ES6NamespaceExportStub stub, @NotNull IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitES6NamespaceImportExport(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public @Nullable ASTNode findNameIdentifier() {
    // Delegates to the static form so that callers holding only an AST node find the same token.
    return findNameIdentifier(getNode());
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    final ASTNode identifier = findNameIdentifier();
    return identifier != null ? identifier.getPsi() : null;
  }

  @Override
  public String getName() {
    // Prefers the stub name to avoid parsing. It returns null when no stub exists and no
    // acceptable identifier token is present.
    ES6NamespaceExportStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    final ASTNode identifier = findNameIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    final ASTNode nameIdentifier = findNameIdentifier();
    // If no identifier is found, nothing changes, but the element is still returned.
    if (nameIdentifier != null) {
      final ASTNode id = JSChangeUtil.createNameIdentifier(getProject(), name, JavaScriptSupportLoader.ECMA_SCRIPT_6);
      final ASTNode nameIdentifierParent = nameIdentifier.getTreeParent();
      // The replacement goes through the identifier's own parent, since the name token may not be
      // a direct child of this element's node.
      nameIdentifierParent.replaceChild(nameIdentifier, id);
    }
    return this;
  }

  @Override
  public @NotNull Collection<PsiElement> findReferencedElements() {
    return ES6ImportedBindingImpl.findNamespaceReferencedElements(getDeclaration());
  }

  public @Nullable ES6ImportExportDeclaration getDeclaration() {
    // With a stub, the parent declaration is found through stub parents. Without one, it is found
    // through the PSI tree. Either way the result is null when no enclosing declaration exists.
    ES6NamespaceExportStub stub = getGreenStub();
    if (stub != null) {
      return stub.getParentStubOfType(ES6ImportExportDeclaration.class);
    }
    //noinspection RedundantCast
    return PsiTreeUtil.getParentOfType(this, ES6ImportExportDeclaration.class);
  }

  public @Nullable String getDeclaredName() {
    return getName();
  }

  /**
   * Walks only direct children, from last to first. In `* as foo` the first acceptable token met
   * is `foo`, and `*` and `as` are never reached. Returns null if no child qualifies.
   */
  public static ASTNode findNameIdentifier(@NotNull ASTNode namespaceExportNode) {
    // search backwards: the name is the last acceptable identifier token
    for (ASTNode lastChild = namespaceExportNode.getLastChildNode(); lastChild != null; lastChild = lastChild.getTreePrev()) {
      if (isAcceptableNameIdentifier(lastChild)) return lastChild;
    }
    return null;
  }

  private static boolean isAcceptableNameIdentifier(@NotNull ASTNode lastChild) {
    IElementType elementType = lastChild.getElementType();
    // Accepts ES6 identifier tokens plus the `default` keyword, so `export * as default from 'm'`
    // gets the name `default`.
    return JSKeywordSets.ES6_IDENTIFIER_TOKENS_SET.contains(elementType) || JSTokenTypes.DEFAULT_KEYWORD == elementType;
  }
}
