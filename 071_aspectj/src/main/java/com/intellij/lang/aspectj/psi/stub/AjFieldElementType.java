/*
 * Builds, stores and indexes lightweight stubs for AspectJ inter-type field declarations.
 * createStub makes one pass over the node's direct children to collect the doc comment, the
 * modifier list, the target class reference and the identifier, then packs three booleans into a
 * single flag byte. serialize and deserialize must use the same order: class name, name, type,
 * flags. indexStub files the field under the Java field and static-member keys, and under the
 * inter-type field index keyed by the target class name.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjInterTypeFieldIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeFieldImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeFieldStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeFieldElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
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

  @NotNull
  public ASTNode createCompositeNode() {
    return new InterTypeFieldElement();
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
  public PsiInterTypeFieldStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement parentStub) {
    // Both stay null when the node has no inter-type reference or identifier child, and indexStub
    // then skips the matching index entries.
    String className = null;
    String name = null;

    boolean isDeprecatedByComment = false;
    boolean hasDeprecatedAnnotation = false;
    boolean hasDocComment = false;

    // Only direct children are visited, and each match overwrites the earlier value, so with two
    // IDENTIFIER children the last one becomes the name.
    for (LighterASTNode child : tree.getChildren(node)) {
      IElementType type = child.getTokenType();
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

    // The type is derived from the whole field node and its parent stub, not from any single child
    // collected above.
    TypeInfo typeInfo = TypeInfo.create(tree, node, parentStub);
    // The three booleans are stored as one byte that serialize writes unchanged and deserialize
    // hands straight back to the stub constructor.
    byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, hasDeprecatedAnnotation, hasDocComment);
    return new PsiInterTypeFieldStubImpl(parentStub, className, name, typeInfo, flags);
  }

  @Override
  public void serialize(@NotNull PsiInterTypeFieldStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The write order here must match the read order in deserialize exactly; swapping two writes
    // would shift every later read.
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    TypeInfo.writeTYPE(dataStream, stub.getType(false));
    // The cast depends on every stub of this type being a PsiInterTypeFieldStubImpl, which both
    // createStub and deserialize produce.
    dataStream.writeByte(((PsiInterTypeFieldStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiInterTypeFieldStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    String className = dataStream.readNameString();
    String name = dataStream.readNameString();
    TypeInfo typeInfo = TypeInfo.readTYPE(dataStream);
    byte flags = dataStream.readByte();
    return new PsiInterTypeFieldStubImpl(parentStub, className, name, typeInfo, flags);
  }

  @Override
  public void indexStub(@NotNull PsiInterTypeFieldStub stub, @NotNull IndexSink sink) {
    String name = stub.getName();
    if (name != null) {
      sink.occurrence(JavaStubIndexKeys.FIELDS, name);
      // Only static non-private fields get the static-member entries, which record the name and
      // the short type text.
      if (RecordUtil.isStaticNonPrivateMember(stub)) {
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_NAMES, name);
        TypeInfo type = stub.getType(false);
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_TYPES, type.getShortTypeText());
      }
    }
    // The class name is indexed separately from the field name, so a field with no identifier
    // still appears in the inter-type field index under its target class.
    String className = stub.getClassName();
    if (className != null) {
      sink.occurrence(AjInterTypeFieldIndex.KEY, className);
    }
  }
}
