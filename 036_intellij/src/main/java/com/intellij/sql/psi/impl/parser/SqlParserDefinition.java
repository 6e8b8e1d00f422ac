package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the SQL dialects' parser definitions: it builds the tree's nodes (as an AST factory) and the code model's
 * elements through the dialect's element factory.
 */
public abstract class SqlParserDefinition extends ASTFactory implements ParserDefinition {
  /** Makes a dialect's elements: of a node, of a stub, and the node of a composite type. */
  public abstract static class SqlElementFactory {
    /** The element of the node. */
    public abstract PsiElement createCompositeElement(ASTNode node);

    /** The element of the stub, made by the stub's node type. */
    @SuppressWarnings("unchecked")
    public <T extends PsiElement> T createCompositeElement(@NotNull StubElement<T> stub) {
      IStubElementType type = stub.getStubType();
      return type == null ? null : (T)type.createPsi(stub);
    }

    /** The node of a composite type; none of its own (a plain composite node is made). */
    public @Nullable CompositeElement createElementNode(@NotNull IElementType type) {
      return null;
    }
  }
}
