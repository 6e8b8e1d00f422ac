/*
 * Represents one member of a TypeScript tuple type. The spread flag, optional flag and member name
 * are read from the stub when one is available, and otherwise from the member's child tokens, so
 * both sources must describe the member the same way. getJSType takes the member's declared type
 * and, for a spread member, wraps it in a spread type sourced from this member. Null arguments to
 * the constructors and null results are reported by a helper that throws.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleMember;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleMemberStub;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTupleMemberImpl extends JSStubElementImpl<TypeScriptTupleMemberStub> implements
                                                                                           TypeScriptTupleMember,
                                                                                           StubBasedPsiElement<TypeScriptTupleMemberStub> {

  public TypeScriptTupleMemberImpl(@NotNull ASTNode node) {
    super(node);
    if (node == null) {
      $$$reportNull$$$0(0);
    }
  }

  public TypeScriptTupleMemberImpl(@NotNull TypeScriptTupleMemberStub stub, @NotNull IStubElementType type) {
    super(stub, type);
    if (stub == null) {
      $$$reportNull$$$0(1);
    }
    if (type == null) {
      $$$reportNull$$$0(2);
    }
  }

  @NotNull
  @Override
  public JSTypeDeclaration getTupleMemberType() {
    // requireNonNull throws a NullPointerException when the member has no type element, so every
    // member is expected to carry a declared type.
    JSTypeDeclaration typeDeclaration = Objects.requireNonNull(JSPsiImplUtils.getStubOrPsiTypeElement(this));
    if (typeDeclaration == null) {
      $$$reportNull$$$0(3);
    }
    return typeDeclaration;
  }

  @Override
  public boolean isSpread() {
    // When a stub is available its stored flag is used; otherwise the presence of a `...` child
    // token decides.
    TypeScriptTupleMemberStub stub = getGreenStub();
    if (stub != null) {
      return stub.isSpread();
    }
    return findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  @Nullable
  @Override
  public String getTupleMemberName() {
    TypeScriptTupleMemberStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTupleMemberName();
    }
    // The name is the first child token in the TypeScript identifier set: for `[x: number]` it is
    // "x", and for an unnamed `[number]` it is null.
    PsiElement nameElement = findChildByType(JSKeywordSets.TS_IDENTIFIERS_TOKENS_SET);
    return nameElement == null ? null : JSPsiImplUtils.getNameFromIdentifier(nameElement.getNode());
  }

  @Override
  public boolean isOptional() {
    TypeScriptTupleMemberStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOptional();
    }
    // A `?` child token marks the member as optional, as in `[x?: number]`.
    return findChildByType(JSTokenTypes.QUEST) != null;
  }

  @NotNull
  @Override
  public JSType getJSType() {
    JSTypeDeclaration tupleMemberType = getTupleMemberType();
    JSType jsType = tupleMemberType.getJSType();
    // A non-spread member returns its declared type unchanged, and a null type raises an
    // IllegalStateException.
    if (isSpread() == false) {
      if (jsType == null) {
        $$$reportNull$$$0(4);
      }
      return jsType;
    }
    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(this, true);
    // For `...rest: string[]`, the declared type string[] is wrapped in a spread type whose source
    // is this member.
    return new JSSpreadTypeImpl(typeSource, jsType, true);
  }

  /**
   * Indices 3 and 4 report null results from getTupleMemberType and getJSType as an
   * IllegalStateException. Indices 0 to 2 report a null constructor argument (node, stub or type)
   * against "<init>" as an IllegalArgumentException.
   */
  private static void $$$reportNull$$$0(int i) {
    Object[] args;
    switch (i) {
      case 3:
      case 4:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }
    switch (i) {
      case 3:
      case 4:
        args[0] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTupleMemberImpl";
        break;
      case 1:
        args[0] = "stub";
        break;
      case 2:
        args[0] = "type";
        break;
      default:
        args[0] = "node";
        break;
    }
    switch (i) {
      case 3:
        args[1] = "getTupleMemberType";
        break;
      case 4:
        args[1] = "getJSType";
        break;
      default:
        args[1] = "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTupleMemberImpl";
        break;
    }
    switch (i) {
      case 3:
      case 4:
        break;
      default:
        args[2] = "<init>";
        break;
    }
    String fmt = String.format(args.length == 2 ? "@NotNull method %s.%s must not return null"
                                                : "Argument for @NotNull parameter '%s' of %s.%s must not be null", args);

    switch (i) {
      case 3:
      case 4:
        throw new IllegalStateException(fmt);
      default:
        throw new IllegalArgumentException(fmt);
    }
  }
}
