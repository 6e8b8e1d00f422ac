/*
 * Models a TypeScript template literal type, such as `` `a${T}b` ``, split into literal text
 * pieces and embedded types. getTexts takes the pieces from the stub when one exists. Otherwise it
 * cuts them out of this element's text using the ranges from getTextRanges. getTypes returns the
 * embedded type elements from the stub or the PSI. calculateType combines the texts with the
 * JSTypes of the embedded types into a template-literal JSType, so both lists must describe the
 * same element.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTemplateLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTemplateLiteralTypeStub;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptTemplateLiteralJSTypeImpl;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptTemplateLiteralTypeImpl extends JSStubElementImpl<TypeScriptTemplateLiteralTypeStub> implements TypeScriptTemplateLiteralType {
  public TypeScriptTemplateLiteralTypeImpl(ASTNode node) { super(node); }
  public TypeScriptTemplateLiteralTypeImpl(TypeScriptTemplateLiteralTypeStub stub, IStubElementType nodeType) { super(stub, nodeType); }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTemplateLiteralType(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  public TypeScriptType @NotNull [] getTypes() {
    // Works on stubs as well as the AST, so a stub-backed element can give its embedded types
    // without parsing.
    TypeScriptType[] result = com.intellij.lang.typescript.psi.TypeScriptPsiUtil.getStubOrPsiTypeElements(this);
    if (result == null) {
      throw new IllegalStateException("@NotNull method " +
                                      "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl" +
                                      ".getTypes must not return null");
    }
    return result;
  }

  @Override
  public @NotNull List<String> getTexts() {
    // A stored list in the stub is returned directly, so no text ranges are computed for
    // stub-backed elements.
    TypeScriptTemplateLiteralTypeStub stub = getGreenStub();
    if (stub != null) {
      List<String> texts = stub.getTexts();
      if (texts == null) {
        throw new IllegalStateException(
          "@NotNull method com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl.getTexts must not return null");
      }
      return texts;
    }
    TextRange[] ranges = getTextRanges();
    // With no ranges, an empty list is returned, and calculateType then sees no literal pieces.
    if (ranges.length == 0) {
      List<String> list = ContainerUtil.emptyList();
      if (list == null) {
        throw new IllegalStateException("@NotNull method " +
                                        "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl" +
                                        ".getTexts must not return null");
      }
      return list;
    }
    // The ranges are used as offsets into this element's own text. For `` `a${T}b` `` the pieces
    // would be the text around the `${...}` part.
    String text = getText();
    List<String> result = new ArrayList<>();
    // Pieces are kept in range order, which calculateType relies on when pairing them with the
    // embedded types.
    for (TextRange range : ranges) {
      result.add(range.substring(text));
    }
    if (result == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl.getTexts " +
        "must not return null");
    }
    return result;
  }

  public TextRange @NotNull [] getTextRanges() {
    TextRange[] templateStringRanges = JSPsiImplUtils.getTemplateStringRanges(this, true);
    if (templateStringRanges == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl" +
        ".getTextRanges must not return null");
    }
    return templateStringRanges;
  }

  public @NotNull JSType calculateType() {
    // Each embedded type element is turned into its JSType, in the same order as getTypes returns
    // them.
    List<JSType> types = ContainerUtil.map(getTypes(), declaration -> declaration.getJSType());
    // The text list may be empty, so createType receives only the embedded types in that case.
    JSType type = TypeScriptTemplateLiteralJSTypeImpl.createType(getTexts(), types, JSTypeSourceFactory.createTypeSource(this, true));
    if (type == null) {
      throw new IllegalStateException("@NotNull method " +
                                      "com/intellij/lang/javascript/psi/ecma6/impl/TypeScriptTemplateLiteralTypeImpl" +
                                      ".calculateType must not return null");
    }
    return type;
  }
}
