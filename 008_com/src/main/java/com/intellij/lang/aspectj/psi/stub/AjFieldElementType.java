/*
 * Turns inter-type field declarations into stubs, stores them and indexes them. createStub
 * collects the deprecation and doc flags, the referenced class name and the field name from the
 * node's direct children, and builds the field's type information from the whole node. The stub
 * holds class name, name, type and a flag byte; serialize writes them in that order and
 * deserialize must read them back the same way. indexStub registers named fields in the Java field
 * index, adds static non-private ones to the JVM static member indexes, and indexes the referenced
 * class name in the inter-type field index.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjInterTypeFieldIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.parsing.AspectJStubElementTypes;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeFieldImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeFieldStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.java.FieldElement;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class AjFieldElementType extends AjStubElementType<PsiInterTypeFieldStub, PsiInterTypeField> {
  public AjFieldElementType() {
    super("INTER_TYPE_FIELD");
  }

  @Override
  @NotNull
  public ASTNode createCompositeNode() {
    return new FieldElement(AspectJStubElementTypes.INTER_TYPE_FIELD);
  }

  @Override
  public PsiInterTypeField createPsi(@NotNull PsiInterTypeFieldStub stub) {
    return new PsiInterTypeFieldImpl(stub);
  }

  @Override
  public PsiInterTypeField createPsi(ASTNode node) {
    return new PsiInterTypeFieldImpl(node);
  }

  @Override
  @NotNull
  public PsiInterTypeFieldStub createStub(@NotNull final LighterAST tree,
                                          @NotNull final LighterASTNode node,
                                          @NotNull final StubElement parentStub) {
    // Each value keeps its null or false default when its child is missing, so a field without a
    // name or an inter-type reference still gets a stub.
    String className = null;
    String name = null;
    boolean isDeprecatedByComment = false;
    boolean hasDeprecatedAnnotation = false;
    boolean hasDocComment = false;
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

    // Type info comes from the whole field node and its parent stub, not from one of the children
    // scanned above.
    final TypeInfo typeInfo = TypeInfo.create(tree, node, parentStub);
    final byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, hasDeprecatedAnnotation, hasDocComment);
    return new PsiInterTypeFieldStubImpl(parentStub, className, name, typeInfo, flags);
  }

  @Override
  public void serialize(@NotNull final PsiInterTypeFieldStub stub, @NotNull final StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    // The type sits between the name and the flag byte; deserialize reads it at the same position
    // with TypeInfo.readTYPE.
    TypeInfo.writeTYPE(dataStream, stub.getType(false));
    // The cast holds for stubs built by this type, since both createStub and deserialize produce
    // PsiInterTypeFieldStubImpl.
    dataStream.writeByte(((PsiInterTypeFieldStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiInterTypeFieldStub deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    final String className = dataStream.readNameString();
    final String name = dataStream.readNameString();
    final TypeInfo type = TypeInfo.readTYPE(dataStream);
    final byte flags = dataStream.readByte();
    return new PsiInterTypeFieldStubImpl(parentStub, className, name, type, flags);
  }

  @Override
  public void indexStub(@NotNull final PsiInterTypeFieldStub stub, @NotNull final IndexSink sink) {
    final String name = stub.getName();
    if (name != null) {
      sink.occurrence(JavaStubIndexKeys.FIELDS, name);
      // Only named static, non-private fields reach the JVM static member indexes, keyed by both
      // name and short type text. For a field declared as static int count, the keys would be
      // count and int.
      if (RecordUtil.isStaticNonPrivateMember(stub)) {
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_NAMES, name);
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_TYPES, stub.getType(false).getShortTypeText());
      }
    }

    final String className = stub.getClassName();
    if (className != null) {
      // The referenced class name is indexed even when the field itself has no name.
      sink.occurrence(AjInterTypeFieldIndex.KEY, className);
    }
  }
}
