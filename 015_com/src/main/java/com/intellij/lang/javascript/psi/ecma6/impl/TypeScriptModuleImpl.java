package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptModuleStub;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A TypeScript module or namespace declaration ({@code namespace A.B {}}, {@code declare module "m" {}}) over its node.
 */
public class TypeScriptModuleImpl extends JSStubElementImpl<TypeScriptModuleStub> {
  public TypeScriptModuleImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The module's name: the identifier or quoted string after the {@code module}, {@code namespace} or {@code global}
   * keyword; for a dotted name {@code A.B}, its last part.
   */
  public static @Nullable ASTNode findNameIdentifier(@NotNull ASTNode node) {
    ASTNode name = null;
    boolean afterKeyword = false;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      IElementType type = child.getElementType();
      if (!afterKeyword) {
        afterKeyword = JSKeywordSets.MODULES_AND_GLOBAL_KEYWORDS.contains(type);
        if (afterKeyword && type == JSTokenTypes.GLOBAL_KEYWORD) return child;
        continue;
      }
      if (type == JSTokenTypes.LBRACE || type == JSTokenTypes.SEMICOLON) break;
      if (type == JSTokenTypes.STRING_LITERAL || type == JSTokenTypes.SINGLE_QUOTE_STRING_LITERAL) return child;
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(type)) name = child;
      else if (child.getFirstChildNode() != null) {
        ASTNode inner = findLastIdentifier(child);
        if (inner != null) name = inner;
      }
    }
    return name;
  }

  private static @Nullable ASTNode findLastIdentifier(@NotNull ASTNode node) {
    ASTNode result = null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (JSKeywordSets.IDENTIFIER_NAMES.contains(child.getElementType())) result = child;
      else if (child.getFirstChildNode() != null) {
        ASTNode inner = findLastIdentifier(child);
        if (inner != null) result = inner;
      }
    }
    return result;
  }

  public @Nullable ASTNode findNameIdentifier() {
    return findNameIdentifier(getNode());
  }

  public @Nullable String getName() {
    TypeScriptModuleStub stub = getGreenStub();
    if (stub != null) return stub.getName();
    ASTNode name = findNameIdentifier();
    return name == null ? null : name.getText();
  }
}
