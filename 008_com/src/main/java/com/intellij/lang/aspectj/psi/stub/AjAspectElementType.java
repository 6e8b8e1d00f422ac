/*
 * Turns aspect declarations into stubs, stores them and indexes them. createStub scans the
 * aspect's direct light-tree children for a doc comment, a modifier list and a name, and derives a
 * qualified name from the parent stub. It packs the deprecation and doc flags into one byte.
 * serialize and deserialize handle name, qualified name and flags in the same order. indexStub
 * files the aspect under the same short-name and qualified-name keys that Java classes use, so
 * lookups through those keys also reach aspects.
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
  public PsiAspect createPsi(@NotNull PsiAspectStub stub) {
    return new PsiAspectImpl(stub);
  }

  @Override
  public PsiAspect createPsi(ASTNode node) {
    return new PsiAspectImpl(node);
  }

  @Override
  @NotNull
  public PsiAspectStub createStub(@NotNull final LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement parentStub) {
    // Each flag stays false and each name stays null when its matching child is absent; only
    // direct children of the aspect node are examined.
    boolean isDeprecatedByComment = false;
    boolean hasDeprecatedAnnotation = false;
    boolean hasDocComment = false;
    String qualifiedName = null;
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
      else if (type == JavaTokenType.IDENTIFIER) {
        name = RecordUtil.intern(tree.getCharTable(), child);
      }
    }

    // A nameless aspect gets no qualified name. For package com.example and name Tracing the
    // result is com.example.Tracing. In the default package, where the package name is empty, it
    // is just Tracing. Under a parent that is neither a file stub nor a class stub, the qualified
    // name stays null.
    if (name != null) {
      if (parentStub instanceof PsiJavaFileStub) {
        final String pkg = ((PsiJavaFileStub)parentStub).getPackageName();
        if (pkg.length() > 0) {
          qualifiedName = pkg + '.' + name;
        }
        else {
          qualifiedName = name;
        }
      }
      else if (parentStub instanceof PsiClassStub) {
        // nested aspect: qualified only when the enclosing class has a qualified name
        final String parentFqn = ((PsiClassStub)parentStub).getQualifiedName();
        qualifiedName = parentFqn != null ? parentFqn + '.' + name : null;
      }
    }

    // The three booleans are folded into one byte, so the stub and its serialized form carry a
    // single flags value.
    final byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, hasDeprecatedAnnotation, hasDocComment);
    return new PsiAspectStubImpl(parentStub, name, qualifiedName, flags);
  }

  @Override
  public void serialize(@NotNull final PsiAspectStub stub, @NotNull final StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getQualifiedName());
    // The cast holds for stubs built by this type, since both createStub and deserialize produce
    // PsiAspectStubImpl.
    dataStream.writeByte(((PsiAspectStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiAspectStub deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    // Fields are read in exactly the order serialize wrote them; changing one side without the
    // other would misread stored stubs.
    final String name = dataStream.readNameString();
    final String qualifiedName = dataStream.readNameString();
    final byte flags = dataStream.readByte();
    return new PsiAspectStubImpl(parentStub, name, qualifiedName, flags);
  }

  @Override
  public void indexStub(@NotNull final PsiAspectStub stub, @NotNull final IndexSink sink) {
    final String name = stub.getName();
    if (name != null) {
      sink.occurrence(JavaStubIndexKeys.CLASS_SHORT_NAMES, name);
    }

    final String qualifiedName = stub.getQualifiedName();
    if (qualifiedName != null) {
      // The qualified-name index receives the hash of the name rather than the string, so lookups
      // through it must hash the same way.
      sink.occurrence(JavaStubIndexKeys.CLASS_FQN, qualifiedName.hashCode());
    }
  }
}
