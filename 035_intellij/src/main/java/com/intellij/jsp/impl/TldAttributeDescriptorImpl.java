/*
 * Describes one attribute declared in a tag library descriptor, built from its XML tag. `init`
 * reads the name, required flag, fragment flag, rtexprvalue flag, type and description through a
 * value accessor, which reads the values either from sub-tags or from XML attributes.
 * `deferred-value` and `deferred-method` sub-tags mark the attribute as deferred and can supply
 * its type or method signature. An enumerated value list can be embedded in the description.
 * `setName` writes the new name back through the same accessor, and `validateValue` adds a
 * fragment-specific error on top of the base validation.
 */
package com.intellij.jsp.impl;

import com.intellij.jsp.JavaeeJspBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.meta.PsiWritableMetaData;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.IncorrectOperationException;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TldAttributeDescriptorImpl extends BasicXmlAttributeDescriptor implements PsiWritableMetaData, TldAttributeDescriptor {
  private XmlTag myTag;
  private String myName;
  private String myType;
  private boolean myRequired;
  private boolean myFragment;

  /**
   * Sub-tag reading is the default. The constructor may replace it, and `init` switches to
   * attribute reading for the namespace it checks, so every value read in `init` follows the
   * accessor chosen by then.
   */
  private CustomTagSupportUtil.ValueAccessor myValueAccessor = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR;
  /**
   * Stays null unless the description contains the values prefix, so null means the attribute is
   * not enumerated.
   */
  private String[] myPossibleValues;
  @NonNls private static final String VALUES_PREFIX = "@values[";
  private static final String VALUES_SUFFIX = "]";
  private static final String VALUES_DELIMETER = ",";
  private String myMethodSignature;
  private boolean myDeferred;
  private boolean myDynamic;

  /**
   * Leaves every field unset until `init` is called.
   */
  public TldAttributeDescriptorImpl() {
  }

  /**
   * The accessor is assigned before `init` because `init` reads all values through it.
   */
  public TldAttributeDescriptorImpl(final XmlTag tag, CustomTagSupportUtil.ValueAccessor valueAccessor) {
    myValueAccessor = valueAccessor;
    init(tag);
  }

  public String getDefaultName() {
    return getName();
  }

  public boolean isRequired() {
    return myRequired;
  }

  public boolean isFixed() {
    return false;
  }

  public boolean hasIdType() {
    return false;
  }

  public boolean hasIdRefType() {
    return false;
  }

  public String getDefaultValue() {
    return null;
  }

  public boolean isEnumerated() {
    // A description with an empty list such as "@values[]" yields an empty, non-null array, so the
    // attribute counts as enumerated with no allowed values.
    return myPossibleValues != null;
  }

  public String[] getEnumeratedValues() {
    return myPossibleValues;
  }

  public PsiElement getDeclaration() {
    return myTag;
  }

  public String getName() {
    return myName;
  }

  public void init(final PsiElement element) {
    // The element must be an `XmlTag`; any other element fails the cast.
    myTag = (XmlTag)element;

    if ("http://java.sun.com/JSP/Page".equals(myTag.getNamespace())) {
      myValueAccessor = CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR;
    }

    myName = myValueAccessor.getValue(myTag,  "name");
    // `required` goes through `CustomTagSupportUtil.isTrue`, while `fragment` and `rtexprvalue`
    // use `Boolean.valueOf`, which gives false for null and for anything other than "true" in any
    // letter case.
    myRequired = CustomTagSupportUtil.isTrue(myValueAccessor.getValue(myTag,  "required"));
    myFragment = Boolean.valueOf(myValueAccessor.getValue(myTag,  "fragment"));
    myDynamic = Boolean.valueOf(myValueAccessor.getValue(myTag,  "rtexprvalue"));
    myType = myValueAccessor.getValue(myTag,  "type");
    // The type inside `deferred-value` is always read as a sub-tag, whatever accessor is in use.
    // It is used only when no direct type was given.
    XmlTag deferredValueTag = myTag.findFirstSubTag("deferred-value");
    if (deferredValueTag != null) {
      myDeferred = true;
      if(myType == null) myType = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(deferredValueTag, "type");
    }

    @NonNls String description = myValueAccessor.getValue(myTag,  "description");
    if (description != null) {
      setupPossibleValues(description);
    }

    // An explicit `deferred-method` signature wins. Otherwise a signature is guessed from the name
    // even for non-deferred attributes, so `getMethodSignature` can be non-null while `isDeferred`
    // is false.
    XmlTag methodTag = myTag.findFirstSubTag("deferred-method");
    if (methodTag != null) {
      myDeferred = true;
      myMethodSignature = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(methodTag, "method-signature");
    } else {
      myMethodSignature = guessMethodSignature();
    }
  }

  // Guesses a JSF method signature from well-known attribute names
  @Nullable
  private String guessMethodSignature() {
    // If the name is null, none of the literal comparisons match and null is returned.
    @NonNls final String localName = myName;

    if("action".equals(localName)) return null;
    else if("valueChangeListener".equals(localName)) return "void action( javax.faces.event.ValueChangeEvent ) ";
    else if("validator".equals(localName)) return "void validate(javax.faces.context.FacesContext, javax.faces.component.UIComponent, java.lang.Object)";
    else if("beforePhase".equals(localName) || "afterPhase".equals(localName)) return "void beforePhase(javax.faces.event.PhaseEvent)";
    else if("actionListener".equals(localName)) return "void action( javax.faces.event.ActionEvent ) ";

    return null;
  }

  // Extracts the "@values[a,b,c]" list from the attribute description
  private void setupPossibleValues(final String value) {
    // Only the first occurrence of the prefix is used.
    int pvalIndex = value.indexOf(VALUES_PREFIX);

    if(pvalIndex >= 0) {
      List<String> vals = new ArrayList<String>();
      int start = pvalIndex + VALUES_PREFIX.length();
      // The list ends at the first "]" after the prefix, or at the end of the description without one.
      int end = value.indexOf(VALUES_SUFFIX, start);
      String pvals = value.substring(start,  end >= 0 ? end : value.length());
      // `StringTokenizer` drops empty tokens but does not trim. For example, "@values[a,,b ]"
      // gives "a" and "b ".
      StringTokenizer tok = new StringTokenizer(pvals, VALUES_DELIMETER);
      while(tok.hasMoreTokens()) {
        vals.add(tok.nextToken());
      }
      myPossibleValues = ArrayUtilRt.toStringArray(vals);
    }
  }

  @NotNull
  public Object[] getDependencies() {
    // The cached data for this descriptor is tied to the declaring tag.
    return new Object[] {myTag};
  }

  @Override
  public void setName(final String name) throws IncorrectOperationException {
    // Strips everything up to and including the first colon: "c:foo" becomes "foo". With no colon,
    // `indexOf` returns -1, so the substring starts at 0 and the whole name is kept.
    myName = name.substring(name.indexOf((int)':') + 1);
    myValueAccessor.setValue(myTag, "name", myName);
  }

  public String getType() {
        return myType;
    }

  public boolean isDeferred() {
        return myDeferred;
    }

  public boolean isDynamic() {
    return myDynamic;
  }

  public String validateValue(XmlElement context, String value) {
    // The fragment rule is checked only when the base validation found no error. A value written
    // directly as an XML attribute, whose parent is an `XmlAttribute`, is then rejected for
    // fragment attributes.
    final String result = super.validateValue(context, value);

    if (result == null && myFragment) {
      final PsiElement parent = context.getParent();
      if (parent instanceof XmlAttribute) {
        return JavaeeJspBundle.message("fragment.attribute.value.should.be.specified.with.jsp.attribute");
      }
    }
    return result;
  }

  /**
   * Indirect syntax is required exactly when the attribute is a fragment.
   */
  public boolean isIndirectSyntax() {
    return myFragment;
  }

  public String getMethodSignature() {
    return myMethodSignature;
  }
}
