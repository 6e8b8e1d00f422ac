/*
 * Builds, stores and indexes stubs for AspectJ inter-type method and constructor declarations.
 * createStub makes one pass over the node's direct children to collect deprecation by doc comment
 * or annotation, the target class, the name, a constructor mark and whether the last parameter is
 * varargs, then packs five booleans into one flag byte. serialize and deserialize share the order
 * class name, name, return type, flags. indexStub records the name under the Java method and
 * static-member keys and records the class name in the inter-type method index.
 */
package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.index.stub.AjInterTypeMethodIndex;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.impl.PsiInterTypeMethodImpl;
import com.intellij.lang.aspectj.psi.stub.impl.PsiInterTypeMethodStubImpl;
import com.intellij.lang.aspectj.psi.stub.impl.StubBaseWithFlags;
import com.intellij.lang.aspectj.psi.tree.InterTypeMethodElement;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.impl.cache.TypeInfo;
import com.intellij.psi.impl.java.stubs.index.JavaStubIndexKeys;
import com.intellij.psi.impl.source.tree.JavaDocElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AjMethodElementType extends AjStubElementType<PsiInterTypeMethodStub, PsiInterTypeMethod> {

  public AjMethodElementType() {
    super("INTER_TYPE_METHOD");
  }

  @NotNull
  public ASTNode createCompositeNode() {
    return new InterTypeMethodElement();
  }

  @Override
  public PsiInterTypeMethod createPsi(@NotNull PsiInterTypeMethodStub stub) {
    return new PsiInterTypeMethodImpl(stub);
  }

  @Override
  public PsiInterTypeMethod createPsi(ASTNode node) {
    return new PsiInterTypeMethodImpl(node);
  }

  @Override
  @NotNull
  public PsiInterTypeMethodStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement parentStub) {
    String className = null;
    String name = null;
    // Starts true, a TYPE child clears it and a NEW_KEYWORD child sets it again, so the later of
    // the two decides; with neither present the node counts as a constructor.
    boolean isConstructor = true;
    boolean isVarArgs = false;

    boolean isDeprecatedByComment = false;
    boolean hasDeprecatedAnnotation = false;
    boolean hasDocComment = false;

    for (LighterASTNode child : tree.getChildren(node)) {
      IElementType type = child.getTokenType();
      if (type == JavaDocElementType.DOC_COMMENT) {
        hasDocComment = true;
        isDeprecatedByComment = RecordUtil.isDeprecatedByDocComment(tree, child);
      }
      else if (type == JavaElementType.MODIFIER_LIST) {
        hasDeprecatedAnnotation = RecordUtil.isDeprecatedByAnnotation(tree, child);
      }
      else if (type == JavaElementType.TYPE) {
        isConstructor = false;
      }
      else if (type == AspectJElementType.INTER_TYPE_REFERENCE) {
        className = getReferencedClassName(tree, child);
      }
      else if (type == JavaTokenType.IDENTIFIER) {
        name = RecordUtil.intern(tree.getCharTable(), child);
      }
      else if (type == JavaTokenType.NEW_KEYWORD) {
        isConstructor = true;
      }
      else if (type == JavaElementType.PARAMETER_LIST) {
        // Only the TYPE of the last PARAMETER is checked for an ELLIPSIS token: for (int a,
        // String... b) the flag is true, and an empty list leaves it false.
        List<LighterASTNode> params = LightTreeUtil.getChildrenOfType(tree, child, JavaElementType.PARAMETER);
        if (!params.isEmpty()) {
          LighterASTNode lastParamType = LightTreeUtil.firstChildOfType(tree, params.get(params.size() - 1), JavaElementType.TYPE);
          if (lastParamType != null) {
            isVarArgs = LightTreeUtil.firstChildOfType(tree, lastParamType, JavaTokenType.ELLIPSIS) != null;
          }
        }
      }
    }

    // A constructor without an identifier takes the class name from the inter-type reference; if
    // that is also null the name stays null and indexStub skips the method keys.
    name = name == null && isConstructor ? className : name;

    TypeInfo typeInfo;
    // Constructors get the dedicated constructor type instead of a return type derived from the
    // node.
    if (isConstructor) {
      typeInfo = TypeInfo.createConstructorType();
    }
    else {
      typeInfo = TypeInfo.create(tree, node, parentStub);
    }
    // Five booleans are packed here, against three for fields. The byte is stored and restored as
    // is by serialize and deserialize.
    byte flags = StubBaseWithFlags.pack(isDeprecatedByComment, hasDeprecatedAnnotation, isConstructor, isVarArgs, hasDocComment);
    return new PsiInterTypeMethodStubImpl(parentStub, className, name, typeInfo, flags);
  }

  @Override
  public void serialize(@NotNull PsiInterTypeMethodStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getClassName());
    dataStream.writeName(stub.getName());
    // The type goes out through writeTYPE and comes back through readTYPE in deserialize, so its
    // position between the name and the flags must match on both sides.
    TypeInfo.writeTYPE(dataStream, stub.getReturnTypeText(false));
    // The cast depends on every stub of this type being a PsiInterTypeMethodStubImpl, which both
    // createStub and deserialize produce.
    dataStream.writeByte(((PsiInterTypeMethodStubImpl)stub).getFlags());
  }

  @Override
  @NotNull
  public PsiInterTypeMethodStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    String className = dataStream.readNameString();
    String name = dataStream.readNameString();
    TypeInfo typeInfo = TypeInfo.readTYPE(dataStream);
    byte flags = dataStream.readByte();
    return new PsiInterTypeMethodStubImpl(parentStub, className, name, typeInfo, flags);
  }

  @Override
  public void indexStub(@NotNull PsiInterTypeMethodStub stub, @NotNull IndexSink sink) {
    String name = stub.getName();
    if (name != null) {
      sink.occurrence(JavaStubIndexKeys.METHODS, name);
      // Only static non-private members get the static-member entries, which record the name and
      // the short return type text.
      if (RecordUtil.isStaticNonPrivateMember(stub)) {
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_NAMES, name);
        TypeInfo type = stub.getReturnTypeText(false);
        sink.occurrence(JavaStubIndexKeys.JVM_STATIC_MEMBERS_TYPES, type.getShortTypeText());
      }
    }
    // The class name is indexed separately from the name, so a member with no name still appears
    // in the inter-type method index under its target class.
    String className = stub.getClassName();
    if (className != null) {
      sink.occurrence(AjInterTypeMethodIndex.KEY, className);
    }
  }
}
