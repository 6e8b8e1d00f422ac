/*
 * Represents TypeScript's import-equals alias. Its name comes from the stub when one is bound, and
 * otherwise from the first identifier that follows `import` and precedes `=`. The target is what
 * the external `require("...")` reference resolves to when that child exists, and otherwise what
 * the entity name's reference resolves to. Namespace, context and access type likewise prefer the
 * values stored in the stub over computing them from the tree.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A TypeScript import-equals statement ({@code import A = B.C;}, {@code import fs = require("fs");}) over its node.
 */
public class TypeScriptImportStatementImpl extends JSStubElementImpl<TypeScriptImportStatementStub> implements com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement {
  public TypeScriptImportStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor always passes the import-statement element type, so the caller supplies
   * only the stub.
   */
  public TypeScriptImportStatementImpl(@NotNull TypeScriptImportStatementStub stub) {
    super(stub, com.intellij.lang.typescript.TypeScriptElementTypes.IMPORT_STATEMENT);
  }

  /** The name the statement declares: the identifier between {@code import} and {@code =}. */
  @Override
  public void accept(@NotNull com.intellij.psi.PsiElementVisitor visitor) {
    // JavaScript visitors get the dedicated visit method; any other visitor falls back to the
    // generic handling.
    if (visitor instanceof com.intellij.lang.javascript.psi.JSElementVisitor) {
      ((com.intellij.lang.javascript.psi.JSElementVisitor)visitor).visitTypeScriptImportStatement(this);
    }
    else super.accept(visitor);
  }

  public static @Nullable ASTNode findNameIdentifier(@NotNull ASTNode node) {
    // Only identifiers after the `import` keyword count, so no token before that keyword is ever
    // taken for the name.
    boolean afterImport = false;
    // Walks the direct children in order and stops at `=` with null. For example, `import A = B.C`
    // yields `A`, while a statement with nothing between `import` and `=` yields no name.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == JSTokenTypes.IMPORT_KEYWORD) afterImport = true;
      else if (child.getElementType() == JSTokenTypes.EQ) return null;
      else if (afterImport && JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) return child;
    }
    return null;
  }

  public @Nullable ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  public @Nullable String getName() {
    TypeScriptImportStatementStub stub = getGreenStub();
    // The stub's stored name is used when bound; otherwise the text of the identifier node, or
    // null where none was found.
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }

  @Override
  public @Nullable com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference getExternalModuleReference() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference.class);
  }

  @Override
  public @Nullable com.intellij.lang.typescript.psi.TypeScriptEntityName getInternalModuleReference() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.typescript.psi.TypeScriptEntityName.class);
  }

  /** The modules {@code require("a")} leads to, or what the entity name resolves to. */
  @Override
  public @NotNull java.util.Collection<? extends com.intellij.psi.PsiElement> findReferencedElements() {
    com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference external = getExternalModuleReference();
    // An external module reference wins: all its resolve results are returned and the entity name
    // is never consulted.
    if (external != null) return external.multiResolve();
    com.intellij.lang.typescript.psi.TypeScriptEntityName internal = getInternalModuleReference();
    // Any null along the chain (no entity name, no reference, nothing resolved) ends in an empty
    // list; otherwise the result is a one-element list.
    com.intellij.psi.PsiReference reference = internal == null ? null : internal.getReference();
    com.intellij.psi.PsiElement target = reference == null ? null : reference.resolve();
    return target == null ? java.util.List.of() : java.util.List.of(target);
  }

  /** The alias is local to its module: its own name, in no namespace. */
  @Override
  public @Nullable String getQualifiedName() {
    return getName();
  }

  @Override
  public @Nullable com.intellij.lang.javascript.psi.JSQualifiedName getNamespace() {
    return null;
  }

  /** Its modifiers ({@code export import x = ...}). */
  @Override
  public @Nullable com.intellij.lang.javascript.psi.ecmal4.JSAttributeList getAttributeList() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.class);
  }

  @Override
  public @NotNull com.intellij.lang.javascript.psi.JSNamespace getJSNamespace() {
    TypeScriptImportStatementStub stub = getGreenStub();
    // The namespace is taken from the stub when bound, otherwise built from the element by the
    // named-type factory.
    return stub != null ? stub.getJSNamespace() : com.intellij.lang.javascript.psi.types.JSNamedTypeFactory.buildJSNamespace(this);
  }

  @Override
  public @NotNull com.intellij.lang.javascript.psi.types.JSContext getJSContext() {
    TypeScriptImportStatementStub stub = getGreenStub();
    // The context is taken from the stub when bound, otherwise computed from the element by the
    // symbol utility.
    return stub != null ? stub.getJSContext() : com.intellij.lang.javascript.index.JSSymbolUtil.getContext(this, false);
  }

  @Override
  public @NotNull com.intellij.lang.javascript.psi.ecmal4.JSAttributeList.AccessType getAccessType() {
    TypeScriptImportStatementStub stub = getGreenStub();
    // The access type is taken from the stub when bound, otherwise computed from the element's
    // tree.
    return stub != null ? stub.getAccessType() : com.intellij.lang.javascript.psi.impl.JSPsiImplUtils.getAccessType(this);
  }
}
