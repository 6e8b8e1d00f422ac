/*
 * Represents one CSS property declaration, name, value and optional !important, backed by a stub
 * or by the parsed tree. The name is taken from the first identifier or hash token with
 * backslashes removed. A name starting with "--" marks a custom property, which changes renaming,
 * icon, presentation and reference. Property descriptor lookup is cached in two volatile fields
 * and is invalidated by the PSI modification count. The shorthand queries build on that lookup:
 * isShorthandProperty, expandShorthandProperty and getShorthandPsiValue all go through
 * getDescriptor.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.stubs.base.CssNamedStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssSimpleNamedStubElementType;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.resolve.CssCustomPropertySelfReference;
import com.intellij.psi.impl.PsiManagerEx;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;

import icons.CssIcons;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssDeclarationImpl extends CssNamedStubElement<CssNamedStub<CssDeclaration>> implements CssDeclaration {
  /**
   * Descriptor from the last lookup; it is valid only while myDescriptorModCount equals the
   * manager's current modification count.
   */
  private volatile CssPropertyDescriptor myCachedDescriptor;
  /**
   * Modification count at which myCachedDescriptor was computed; -1 marks it as not yet computed.
   */
  private volatile long myDescriptorModCount = -1L;

  public CssDeclarationImpl(CssNamedStub<CssDeclaration> stub, CssSimpleNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssDeclarationImpl(ASTNode node) {
    super(node);
  }



  @Override
  public String getName() {
    return getPropertyName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiElement element = getPropertyNameElement();
    if (element != null) {
      // Custom property names must keep their prefix, so renaming --gap to space writes --space,
      // and a name already starting with -- is kept as given.
      if (isCustomProperty() && !name.startsWith("--")) {
        name = "--" + name;
      }
      CssPsiUtil.replaceToken(element, name);
    }

    return this;
  }

  @Override
  @NotNull
  public String getPropertyName() {
    // The stub's name is used when present, which avoids loading the tree.
    CssNamedStub<CssDeclaration> stub = getStub();
    if (stub != null) {
      return stub.getName();
    }

    PsiElement propertyNameElement = getPropertyNameElement();
    if (propertyNameElement != null) {
      String name = propertyNameElement.getText();
      StringBuilder b = new StringBuilder();
      // Every backslash is dropped and the characters after it are kept, so co\lor reads as color.
      for (int i = 0; i < name.length(); i++) {
        char c = name.charAt(i);
        if (c != '\\') {
          b.append(c);
        }
      }
      return b.toString();
    }
    else {
      // A declaration with no name token reports an empty name.
      return ""; //NON-NLS
    }
  }

  @Override
  @Nullable
  public PsiElement getPropertyNameElement() {
    // Accepts a hash token as well as an identifier, matching the note about hacks; the first
    // matching child is used.
    ASTNode firstIdentifier = findChildByType(TokenSet.create(CssElementTypes.CSS_IDENT, CssElementTypes.CSS_HASH)); // when hack equipped
    return firstIdentifier != null ? firstIdentifier.getPsi() : null;
  }

  @Override
  @Nullable
  public CssTermList getValue() {
    return (CssTermList)findChildByType(CssElementTypes.CSS_TERM_LIST);
  }

  @NotNull
  @Override
  public TextRange getTrimmedValueTextRange() {
    // Returns the same range as getValueTextRange; no extra trimming is done here.
    return CssPsiUtil.getValueTextRange(this);
  }

  @Override
  @NotNull
  public TextRange getValueTextRange() {
    return CssPsiUtil.getValueTextRange(this);
  }

  @Override
  public boolean isShorthandProperty() {
    CssPropertyDescriptor descriptor = getDescriptor();
    // An unknown property, one with no descriptor, is never a shorthand.
    return descriptor != null && descriptor.isShorthandValue();
  }


  @Override
  public boolean isCustomProperty() {
    return StringUtil.startsWith(getPropertyName(), "--");
  }

  @Override
  public String @NotNull [] expandShorthandProperty() {
    CssPropertyDescriptor descriptor = getDescriptor();
    // Without a descriptor there is nothing to expand, so the result is an empty array instead of
    // null.
    return descriptor == null ? ArrayUtilRt.EMPTY_STRING_ARRAY : descriptor.expand(this);
  }

  @Override
  public String[] getShorthandValue(@NotNull String propertyName) {
    PsiElement[] values = getShorthandPsiValue(propertyName);
    if (values == null) return null;
    // A single value, or two identical ones, is doubled for two properties: background-size 10px
    // gives "10px 10px". background-position is doubled the same way unless its term is an
    // identifier.
    if (values.length == 1 || values.length == 2 && values[0].getText().equals(values[1].getText())) {
      if ("background-size".equalsIgnoreCase(propertyName)) {
        return new String[]{values[0].getText() + " " + values[0].getText()};
      }
      else if ("background-position".equalsIgnoreCase(propertyName)) {
        PsiElement term = values[0];
        if (term instanceof CssTerm && ((CssTerm)term).getTermType() != CssTermTypes.IDENT) {
          return new String[]{values[0].getText() + " " + values[0].getText()};
        }
      }
    }
    // Otherwise the result holds one string per PSI value, in the same order.
    String[] result = ArrayUtil.newStringArray(values.length);
    for (int i = 0; i < values.length; i++) {
      result[i] = values[i].getText();
    }
    return result;
  }

  @Override
  public PsiElement @Nullable [] getShorthandPsiValue(@NotNull String propertyName) {
    // Returns null when the declaration is not a shorthand, has no descriptor, or does not expand
    // to propertyName.
    if (!isShorthandProperty()) {
      return null;
    }

    CssPropertyDescriptor descriptor = getDescriptor();

    if (descriptor == null) {
      return null;
    }

    String[] propertyNames = expandShorthandProperty();
    // The membership test is case-sensitive, unlike the property-name checks in getShorthandValue.
    if (!Arrays.asList(propertyNames).contains(propertyName)) {
      return null;
    }

    return descriptor.getShorthandPsiValue(this, propertyName);
  }

  @Override
  public boolean isImportant() {
    // True when any !important token is found among the declaration's tokens.
    return CssPsiUtil.findToken(this, TokenSet.create(CssElementTypes.CSS_IMPORTANT)) != null;
  }

  @Override
  public boolean isEqualTo(Object object) {
    // Only another declaration of this same class can be equal.
    if (!(object instanceof CssDeclarationImpl)) return false;

    final CssDeclarationImpl declaration = (CssDeclarationImpl)object;
    final CssTermList value = getValue();
    final CssTermList declarationValue = declaration.getValue();

    // Names compare case-insensitively and values by exact text; a declaration without a value is
    // never equal, not even to itself.
    return
      getPropertyName().equalsIgnoreCase(declaration.getPropertyName()) &&
      value != null &&
      declarationValue != null &&
      value.getText().equals(declarationValue.getText());
  }

  @Override
  public int equalityHashCode() {
    // Lowercases the name so the hash agrees with the case-insensitive name check in isEqualTo.
    return 31 * StringUtil.toLowerCase(getPropertyName()).hashCode() + CssPsiUtil.hashCodeForElement(getValue());
  }

  @Override
  public void setValue(final String propertyValue) throws IncorrectOperationException {
    Language language = CssPsiUtil.getStylesheetLanguage(this);
    // The text is parsed in this stylesheet's language, so it follows the same grammar as the
    // surrounding file.
    CssTermList newValue = CssElementFactory.getInstance(getProject()).createPropertyValue(propertyValue, language);
    CssTermList oldValue = getValue();

    // Without an existing value nothing is inserted, and the call has no effect.
    if (oldValue != null) {
      oldValue.replace(newValue);
    }
  }

  @Override
  @Deprecated
  @Nullable
  public CssPropertyDescriptor getDescriptor() {
    final PsiManagerEx manager = getManager();
    // Without a manager there is no modification count to validate a cache against, so no
    // descriptor is returned.
    if (manager == null) return null;

    long curModCount = manager.getModificationTracker().getModificationCount();
    // Recomputes only when the PSI modification count has changed since the last lookup; the
    // descriptor is stored before the count, so a new count is not published ahead of its
    // descriptor.
    if (myDescriptorModCount != curModCount) {
      myCachedDescriptor = CssDescriptorsUtil.getPropertyDescriptor(this);
      myDescriptorModCount = curModCount;
    }

    return myCachedDescriptor;
  }

  @Override
  public boolean isHack() {
    // The whole declaration text is checked first; failing that, a CSS_HACK comment as the next
    // visible leaf marks the declaration as a hack.
    final String text = getText().trim();
    if (CssUtil.isHackPropertyName(text)) {
      return true;
    }

    PsiElement nextVisibleLeaf = PsiTreeUtil.nextVisibleLeaf(this);
    return nextVisibleLeaf instanceof PsiComment && ((PsiComment)nextVisibleLeaf).getTokenType() == CssElementTypes.CSS_HACK;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-CSS visitors get visitElement directly, not the inherited accept that CssCustomMixinImpl
    // uses.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssDeclaration(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  @NotNull
  public Collection<? extends CssPropertyDescriptor> getDescriptors() {
    // Uses this declaration itself as the lookup context.
    return getDescriptors(this);
  }

  @Override
  @NotNull
  public Collection<? extends CssPropertyDescriptor> getDescriptors(@NotNull PsiElement context) {
    return CssDescriptorsUtil.getPropertyDescriptors(getPropertyName(), context);
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // Only custom properties get an icon; regular properties return null.
    return isCustomProperty() ? CssIcons.Custom_property : null;
  }

  @Override
  public ItemPresentation getPresentation() {
    // Custom properties are shown without their dashes, so --gap appears as gap.
    return new CssNamedItemPresentation(this, StringUtil.trimStart(getName(), "--"));
  }

  @Override
  public PsiReference getReference() {
    // Only custom properties with a name token get a self reference; its length is the
    // backslash-stripped name including the dashes, so --gap spans 5 characters.
    if (isCustomProperty()) {
      PsiElement element = getPropertyNameElement();
      if (element != null) {
        final int startOffset = getTextOffset() - getTextRange().getStartOffset();
        return new CssCustomPropertySelfReference(this, TextRange.from(startOffset, getName().length()));
      }
    }
    // Regular properties use the inherited reference lookup.
    return super.getReference();
  }
}
