/*
 * Represents a custom mixin whose name token is written with a leading "--", backed by a stub or
 * by the parsed tree. getName strips the two dashes from the unescaped token text, and setName
 * adds them back when they are missing, so callers work with the bare name. CSS-aware visitors are
 * sent to visitCustomMixin, and other visitors get the default dispatch.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssCustomMixin;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssSimpleNamedStubElementType;
import com.intellij.util.IncorrectOperationException;

import icons.CssIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCustomMixinImpl extends CssNamedStubElement<CssNamedStub<CssCustomMixin>> implements CssCustomMixin {
  public CssCustomMixinImpl(CssNamedStub<CssCustomMixin> stub, CssSimpleNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssCustomMixinImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    final CssNamedStub<CssCustomMixin> stub = getStub();
    // The stub's name is returned as stored, with no prefix handling.
    if (stub != null) return stub.getName();

    String nameWithDashes = CssEscapeUtil.unescapeCssString(CssPsiUtil.getTokenText(getNameIdentifier()));
    // A token without the "--" prefix yields an empty name; for --accent the result is accent.
    return StringUtil.startsWith(nameWithDashes, "--") ? nameWithDashes.substring(2) : "";
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    final PsiElement token = getNameIdentifier();
    if (token != null) {
      // The prefix is added only if absent, so both accent and --accent are written as --accent.
      CssPsiUtil.replaceToken(token, StringUtil.startsWith(name, "--") ? name : "--" + name);
    }
    return this;
  }

  @Nullable
  public PsiElement getNameIdentifier() {
    return CssPsiUtil.findToken(this, CssElementTypes.NAME_TOKEN_TYPES);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    return CssIcons.Custom_property;
  }

  @Override
  public ItemPresentation getPresentation() {
    return new CssNamedItemPresentation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to the CSS-specific callback only for CSS visitors; any other visitor falls back
    // to the inherited accept.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCustomMixin(this);
    } else {
      super.accept(visitor);
    }
  }
}
