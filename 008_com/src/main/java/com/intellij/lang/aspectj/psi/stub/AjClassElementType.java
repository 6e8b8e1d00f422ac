/*
 * Turns inter-type class declarations into stubs, stores them and indexes them. createStub reads
 * the doc comment, modifier list, inter-type reference and identifier among the node's direct
 * children, taking the referenced class name from the inherited getReferencedClassName helper. The
 * stub keeps the referenced class name, the declared name and a packed flag byte, which serialize
 * and deserialize handle in the same order. indexStub makes a declaration findable by short name
 * in both the Java and AspectJ short-name indexes, and by referenced class name in the inter-type
 * class index.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjInterTypeClassIndex;
import com.intellij.lang.aspectj.index.stub.AjShortClassNameIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJStubElementTypes;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeClassImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeClassStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.java.ClassElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class AjClassElementType extends AjStubElementType<PsiInterTypeClassStub, PsiInterTypeClass> {
  public AjClassElementType() {
    super("INTER_TYPE_CLASS");
  }

  @Override
  @NotNull
  public ASTNode createCompositeNode() {
    // The AST node reuses the Java class element, created with the inter-type class element type
    // rather than a Java class type.
    return new ClassElement(AspectJStubElementTypes.INTER_TYPE_CLASS);
  }

  @Override
  public PsiInterTypeClass createPsi(@NotNull PsiInterTypeClassStub stub) {
    return new PsiInterTypeClassImpl(stub);
  }

  @Override
  public PsiInterTypeClass createPsi(ASTNode node) {
    return new PsiInterTypeClassImpl(node);
  }

  @Override
  @NotNull
  public PsiInterTypeClassStub createStub(@NotNull final LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement parentStub) {
    boolean isDeprecatedByComment = false;
    boolean hasDeprecatedAnnotation = false;
    boolean hasDocComment = false;
    // Unlike aspects, no qualified name is derived here. The referenced class name is kept
    // instead, and it stays null when no inter-type reference child exists.
    String className = null;
    String name = null;
    for (LighterASTNode child : tree.getChildren(node)) {
      final IElementType type = child.getTokenType();
      if (type == JavaDocElementType.DOC_COMMENT) {
        hasDocComment = true;
        isDeprecatedByComment = RecordUtil.isDeprecatedByDocComment(tree, child);
      }
      else if (type == JavaElementType.MODIFIER_LIST) {
        hasDeprecatedAnnotation = RecordUtil.isDeprecatedByAnnotation(tree, child);
      }
      else if (type == AspectJElementType.INTER_TYPE_REFERENCE) {
        className = getReferencedClassName(tree, child);
      }
      else if (type == JavaTokenType.IDENTIFIER) {
        name = RecordUtil.intern(tree.getCharTable(), child);
      }
    }

    final byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, hasDeprecatedAnnotation, hasDocComment);
    return new PsiInterTypeClassStubImpl(parentStub, className, name, flags);
  }

  @Override
  public void serialize(@NotNull final PsiInterTypeClassStub stub, @NotNull final StubOutputStream dataStream) throws IOException {
    // The class name is written before the declared name, and deserialize reads them back in that
    // order. Both are plain names, so reordering one side would silently swap them.
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    dataStream.writeByte(((PsiInterTypeClassStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiInterTypeClassStub deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    String className = dataStream.readNameString();
    String name = dataStream.readNameString();
    byte flags = dataStream.readByte();

    return new PsiInterTypeClassStubImpl(parentStub, className, name, flags);
  }

  @Override
  public void indexStub(@NotNull final PsiInterTypeClassStub stub, @NotNull final IndexSink sink) {
    final String name = stub.getName();
    if (name != null) {
      sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
      // A named declaration goes into two short-name indexes: the Java one shared with ordinary
      // classes and the AspectJ-specific one.
      sink.occurrence(AjShortClassNameIndex.KEY, name);
    }

    final String className = stub.getClassName();
    if (className != null) {
      // Keying by the referenced class name lets declarations be looked up by the class they
      // reference, even when the declaration itself has no name.
      sink.occurrence(AjInterTypeClassIndex.KEY, className);
    }
  }
}
