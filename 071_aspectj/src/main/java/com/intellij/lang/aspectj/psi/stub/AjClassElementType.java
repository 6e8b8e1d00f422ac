/*
 * Defines the stub element type for AspectJ inter-type classes, which are classes declared in an
 * aspect on behalf of another type. Stub creation walks the declaration's direct children once,
 * collecting the referenced target class name, the class's own simple name, and deprecation and
 * doc-comment facts packed into one byte. Serialization writes the target class name, the simple
 * name and the flags, and deserialization reads them back in that same order. Indexing places the
 * simple name in both the Java class short-name index and an AspectJ short-name index. It also
 * places the target class name in an inter-type index, so declarations can be looked up by the
 * type they target.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjInterTypeClassIndex;
import com.intellij.lang.aspectj.index.stub.AjShortClassNameIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeClassImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeClassStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeClassElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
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

public class AjClassElementType extends AjStubElementType<PsiInterTypeClassStub, PsiInterTypeClass> {

  public AjClassElementType() {
    super("INTER_TYPE_CLASS");
  }

  @Override
  @NotNull
  public ASTNode createCompositeNode() {
    return new InterTypeClassElement();
  }

  @Override
  public PsiInterTypeClass createPsi(@NotNull final PsiInterTypeClassStub stub) {
    return new PsiInterTypeClassImpl(stub);
  }

  @Override
  public PsiInterTypeClass createPsi(final ASTNode node) {
    return new PsiInterTypeClassImpl(node);
  }

  @Override
  @NotNull
  public PsiInterTypeClassStub createStub(@NotNull final LighterAST tree, @NotNull final LighterASTNode node, @NotNull final StubElement parentStub) {
    boolean isDeprecatedByComment = false;
    boolean isDeprecatedByAnnotation = false;
    boolean hasDocComment = false;
    // className holds the target type taken from the inter-type reference, while simpleName is the
    // declared class's own identifier.
    String className = null;
    String simpleName = null;
    for (LighterASTNode child : tree.getChildren(node)) {
      final IElementType type = child.getTokenType();

      // If a child kind repeats, the last occurrence sets the value.
      if (type == JavaDocElementType.DOC_COMMENT) {
        hasDocComment = true;
        isDeprecatedByComment = RecordUtil.isDeprecatedByDocComment(tree, child);
      }
      else if (type == JavaElementType.MODIFIER_LIST) {
        isDeprecatedByAnnotation = RecordUtil.isDeprecatedByAnnotation(tree, child);
      }
      else if (type == AspectJElementType.INTER_TYPE_REFERENCE) {
        // The name of the target class comes from the inter-type reference child; it stays null if
        // there is no such child.
        className = getReferencedClassName(tree, child);
      }
      else if (type == JavaTokenType.IDENTIFIER) {
        simpleName = RecordUtil.intern(tree.getCharTable(), child);
      }
    }

    // The flags byte packs the three booleans in the same order used for aspect stubs.
    final byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, isDeprecatedByAnnotation, hasDocComment);
    return new PsiInterTypeClassStubImpl(parentStub, className, simpleName, flags);
  }

  @Override
  public void serialize(@NotNull final PsiInterTypeClassStub stub, @NotNull final StubOutputStream dataStream) throws IOException {
    // Unlike aspect stubs, the class name is written before the simple name, and deserialize reads
    // them in this order.
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    // The cast relies on the stub being the implementation type that keeps the packed flags.
    dataStream.writeByte(((PsiInterTypeClassStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiInterTypeClassStub deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    // Reads must follow serialize exactly: class name, then simple name, then the flags byte.
    final String className = dataStream.readNameString();
    final String simpleName = dataStream.readNameString();
    final byte flags = dataStream.readByte();
    return new PsiInterTypeClassStubImpl(parentStub, className, simpleName, flags);
  }

  @Override
  public void indexStub(@NotNull final PsiInterTypeClassStub stub, @NotNull final IndexSink sink) {
    final String name = stub.getName();
    if (name != null) {
      // The same simple name goes into the general Java short-name index and the AspectJ-specific
      // one, so both lookups can find it.
      sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
      sink.occurrence(AjShortClassNameIndex.KEY, name);
    }
    final String className = stub.getClassName();
    if (className != null) {
      // Entries are keyed by the target class name as a string, not a hash, and are skipped when
      // no reference was found.
      sink.occurrence(AjInterTypeClassIndex.KEY, className);
    }
  }
}
