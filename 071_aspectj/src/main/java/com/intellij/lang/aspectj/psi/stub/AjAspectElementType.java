/*
 * Defines the stub element type for AspectJ aspects, connecting the syntax tree, the lightweight
 * stub kept in the index, and the PSI built from either. Stub creation walks the aspect's direct
 * children once, collecting its short name and deprecation and doc-comment facts, and works out
 * the qualified name from the parent stub. Serialization writes the short name, qualified name and
 * packed flag byte, and deserialization must read them back in that same order. Indexing records
 * the aspect under the shared Java class short-name and qualified-name keys, so aspects are found
 * the same way as classes.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.impl.PsiAspectImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiAspectStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.AspectElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.java.stubs.PsiClassStub;
import com.intellij.psi.impl.java.stubs.PsiJavaFileStub;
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

public class AjAspectElementType extends AjStubElementType<PsiAspectStub, PsiAspect> {
  public AjAspectElementType() {
    super("ASPECT");
  }

  @Override
  @NotNull
  public ASTNode createCompositeNode() {
    return new AspectElement();
  }

  @Override
  public PsiAspect createPsi(@NotNull final PsiAspectStub stub) {
    return new PsiAspectImpl(stub);
  }

  @Override
  public PsiAspect createPsi(final ASTNode node) {
    return new PsiAspectImpl(node);
  }

  @Override
  @NotNull
  public PsiAspectStub createStub(@NotNull final LighterAST tree, @NotNull final LighterASTNode node, @NotNull final StubElement parentStub) {
    // Only direct children are checked; if a kind appears more than once, the last one seen wins.
    boolean isDeprecatedByComment = false;
    boolean isDeprecatedByAnnotation = false;
    boolean hasDocComment = false;
    String qName = null;
    String shortName = null;
    for (LighterASTNode child : tree.getChildren(node)) {
      final IElementType type = child.getTokenType();

      if (type == JavaDocElementType.DOC_COMMENT) {
        hasDocComment = true;
        // Any doc comment counts as present, while deprecation depends on what that comment
        // contains.
        isDeprecatedByComment = RecordUtil.isDeprecatedByDocComment(tree, child);
      }
      else if (type == JavaElementType.MODIFIER_LIST) {
        isDeprecatedByAnnotation = RecordUtil.isDeprecatedByAnnotation(tree, child);
      }
      else if (type == JavaTokenType.IDENTIFIER) {
        // The identifier child gives the aspect's short name, interned through the tree's
        // character table.
        shortName = RecordUtil.intern(tree.getCharTable(), child);
      }
    }
    // Without a short name no qualified name can be formed, and the stub keeps both as null.
    if (shortName != null) {
      if (parentStub instanceof PsiJavaFileStub) {
        final String pkg = ((PsiJavaFileStub)parentStub).getPackageName();
        // A top-level aspect in package "a.b" named "X" gets "a.b.X"; in the default package
        // (empty name) it gets just "X".
        qName = pkg.length() > 0 ? pkg + '.' + shortName : shortName;
      }
      else if (parentStub instanceof PsiClassStub) {
        final String parentFqn = ((PsiClassStub)parentStub).getQualifiedName();
        // A nested aspect inside class "a.b.Outer" becomes "a.b.Outer.X"; if the outer class has
        // no qualified name, the aspect gets none either. For any other kind of parent, qName
        // stays null.
        qName = parentFqn != null ? parentFqn + '.' + shortName : null;
      }
    }

    // The three booleans are stored as one byte, which is what serialize writes and deserialize
    // reads back.
    final byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, isDeprecatedByAnnotation, hasDocComment);
    return new PsiAspectStubImpl(parentStub, shortName, qName, flags);
  }

  @Override
  public void serialize(@NotNull final PsiAspectStub stub, @NotNull final StubOutputStream dataStream) throws IOException {
    // This write order (short name, qualified name, flags) must match the read order in
    // deserialize.
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getQualifiedName());
    // The cast assumes every aspect stub here is the implementation class that holds the packed
    // flags.
    dataStream.writeByte(((PsiAspectStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiAspectStub deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    final String shortName = dataStream.readNameString();
    final String qName = dataStream.readNameString();
    final byte flags = dataStream.readByte();
    return new PsiAspectStubImpl(parentStub, shortName, qName, flags);
  }

  @Override
  public void indexStub(@NotNull final PsiAspectStub stub, @NotNull final IndexSink sink) {
    final String name = stub.getName();
    if (name != null) {
      // Null names are skipped, so an aspect without an identifier is left out of the short-name
      // index.
      sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
    }
    final String qName = stub.getQualifiedName();
    if (qName != null) {
      // The qualified-name index is keyed by the string's hash code, not by the string itself.
      sink.occurrence(JavaStubIndexKeys.CLASS_FQN, qName.hashCode());
    }
  }
}
