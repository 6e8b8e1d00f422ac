/*
 * Holds the description of one CSS property: initial value, applies-to text, percentage text, an
 * inherited flag and media groups, set once in the constructor on top of common data and a value
 * descriptor kept by the superclass. Those fields feed the getters and the HTML-style
 * documentation text built by fillWithAttributesDescription. The shorthand, expansion, reference
 * and variant queries return fixed empty arrays, false or null whatever the input. Equality and
 * hashing combine the superclass's equality with the property-specific fields.
 */
package com.intellij.psi.css.impl.descriptor;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.util.ArrayUtilRt;

import icons.CssIcons;

import java.util.Arrays;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPropertyDescriptorImplEx extends CssValueOwnerDescriptorImpl implements CssPropertyDescriptor {

  @Nullable private final String myInitialValue;
  private final boolean myInherited;

  /**
   * The array is stored as passed and getMediaGroups returns that same reference, so changing its
   * contents changes this descriptor's description, equals and hashCode.
   */
  private final CssMediaGroup @NotNull [] myMediaGroups;
  @Nullable private final String myAppliesToValue;
  @Nullable private final String myPercentageValue;

  public CssPropertyDescriptorImplEx(@NotNull CssCommonDescriptorData data,
                                     @NotNull CssValueDescriptor valueDescriptor,
                                     @Nullable String initialValue,
                                     @Nullable String appliesToValue,
                                     @Nullable String percentageValue,
                                     boolean inherited,
                                     CssMediaGroup @NotNull [] mediaGroups) {
    super(data, valueDescriptor);
    myInitialValue = initialValue;
    myAppliesToValue = appliesToValue;
    myPercentageValue = percentageValue;
    myInherited = inherited;
    myMediaGroups = mediaGroups;
  }

  @Override
  public CssMediaGroup @NotNull [] getMediaGroups() {
    return myMediaGroups;
  }

  @Override
  public boolean isInherited() {
    return myInherited;
  }

  @Override
  @Nullable
  public String getAppliesToValue() {
    return myAppliesToValue;
  }

  @Override
  @Nullable
  public String getInitialValue() {
    return myInitialValue;
  }

  @Override
  @Nullable
  public String getPercentageValue() {
    return myPercentageValue;
  }

  @Override
  @NotNull
  public String getPropertyName() {
    // The property name is the descriptor id held by the superclass.
    return getId();
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return CssIcons.Property;
  }

  @Override
  @NotNull
  public String getElementTypeName() {
    return CssBundle.message("css.property");
  }

  /**
   * Adds lines after the superclass's text. Each optional line is left out when its value is null
   * or empty, because StringUtil.isEmpty treats both alike. For example, initial value "0" with no
   * applies-to or percentage adds "Initial value: 0<br/>Inherited: no<br/>Media: ...<br/>".
   */
  @Override
  protected void fillWithAttributesDescription(@NotNull StringBuilder descriptionBuilder) {
    super.fillWithAttributesDescription(descriptionBuilder);
    final String initialValue = getInitialValue();
    if (!StringUtil.isEmpty(initialValue)) {
      descriptionBuilder.append("Initial value: ").append(initialValue).append("<br/>");
    }
    final String appliesToValue = getAppliesToValue();
    if (!StringUtil.isEmpty(appliesToValue)) {
      descriptionBuilder.append("Applies to: ").append(appliesToValue).append("<br/>");
    }
    final String percentageValue = getPercentageValue();
    if (!StringUtil.isEmpty(percentageValue)) {
      descriptionBuilder.append("Percentage: ").append(percentageValue).append("<br/>");
    }
    // The inherited and media lines are always written, even when no media groups are set.
    descriptionBuilder.append("Inherited: ").append(isInherited() ? "yes" : "no").append("<br/>");
    // Each group's enum name is lower-cased and the names are joined with ", ". An empty array
    // gives just "Media: <br/>".
    descriptionBuilder.append("Media: ").append(StringUtil.join(getMediaGroups(), group -> StringUtil.toLowerCase(group.name()), ", ")).append("<br/>");
  }

  public boolean isValidValue(@NotNull PsiElement element) {
    return false;
  }

  /**
   * From here down, most overrides return constants that ignore their arguments. This descriptor
   * reports no shorthand, no expansion, no references and no completion variants.
   */
  @Override
  public boolean isShorthandValue() {
    return false;
  }

  @Override
  public String @NotNull [] expand(@NotNull CssDeclaration decl) {
    // Returns the shared empty constant, not a new array, so callers must not rely on getting a
    // fresh array.
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  @Override
  public PsiElement @Nullable [] getShorthandPsiValue(@NotNull CssDeclaration decl, @NotNull String nameText) {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean is4ValueProperty() {
    return false;
  }

  @Override
  public CssPropertyValue getReferencedPropertyValue(@NotNull final String name) {
    // Gives null for any name, so callers must handle a null result.
    return null;
  }

  public CssPropertyInfo @NotNull [] getInfos() {
    return CssPropertyInfo.EMPTY_ARRAY;
  }

  @Override
  public Object[] getAllVariants() {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public String @Nullable[] getRefNames() {
    return ArrayUtilRt.EMPTY_STRING_ARRAY;
  }

  @Override
  public Object @NotNull[] getVariants(@NotNull PsiElement context) {
    return ArrayUtilRt.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public boolean getInherited() {
    return false;
  }

  @NotNull
  @Override
  public String toCanonicalName(@NotNull String id) {
    // Canonical form is the id itself, unchanged.
    return id;
  }

  @Override
  public CssPropertyValue getValue() {
    return null;
  }

  @Override
  public PsiElement @NotNull [] getDeclarations(PsiElement expression) {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public boolean allowsIntegerWithoutSuffix() {
    return false;
  }

  /**
   * Requires an instance of this class and equality in the superclass, then compares the inherited
   * flag, the initial value (two nulls count as equal), the media groups and the percentage value.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CssPropertyDescriptorImplEx)) return false;
    if (!super.equals(o)) return false;

    final CssPropertyDescriptorImplEx that = (CssPropertyDescriptorImplEx)o;

    if (myInherited != that.myInherited) return false;
    if (myInitialValue != null ? !myInitialValue.equals(that.myInitialValue) : that.myInitialValue != null) return false;
    // Arrays.equals compares element by element in order, so the same groups in a different order
    // make the two unequal.
    if (!Arrays.equals(myMediaGroups, that.myMediaGroups)) return false;
    if (myPercentageValue != null ? !myPercentageValue.equals(that.myPercentageValue) : that.myPercentageValue != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields equals compares with the usual 31 multiplier, keeping hashCode
    // consistent with equals. A null string contributes 0 and the inherited flag contributes 1 or
    // 0.
    int result = super.hashCode();
    result = 31 * result + (myInitialValue != null ? myInitialValue.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(myMediaGroups);
    result = 31 * result + (myPercentageValue != null ? myPercentageValue.hashCode() : 0);
    result = 31 * result + (myInherited ? 1 : 0);
    return result;
  }
}
