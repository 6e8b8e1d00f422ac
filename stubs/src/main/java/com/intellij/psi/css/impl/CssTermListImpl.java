// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssPercentageValue;

/**
 * Keeps only its CssTerm children and maps each to the first leaf value, searched depth first
 * through groups, that takes it: a length, a unitless zero such as "-0.0", a percentage or a
 * matching identifier; terms that nothing takes are left out.
 */
public class CssTermListImpl extends CssElementImpl implements com.intellij.psi.css.CssTermList {

  public CssTermListImpl() {
    super(null);
  }

  @Override
  public CssTerm[] getTerms() {
    return java.util.Arrays.stream(getChildren()).filter(CssTerm.class::isInstance).toArray(CssTerm[]::new);
  }

  /** Each term to the first value, depth first through the descriptor's groups, that takes it. */
  @Override
  public CssValueMatchData matchWithValueDescriptor(CssValueDescriptor p0) {
    java.util.Map<CssTerm, CssValueDescriptor> matched = new java.util.HashMap<>();
    for (CssTerm term : getTerms()) {
      CssValueDescriptor value = match(p0, term);
      if (value != null) matched.put(term, value);
    }
    return new CssValueMatchData(matched);
  }

  private static CssValueDescriptor match(CssValueDescriptor value, CssTerm term) {
    if (value instanceof CssGroupValue) {
      for (CssValueDescriptor child : ((CssGroupValue)value).getChildren()) {
        CssValueDescriptor found = match(child, term);
        if (found != null) return found;
      }
      return null;
    }
    CssTermType type = term.getTermType();
    String text = term.getText();
    // a zero needs no unit to be a length
    boolean zero = (type == CssTermTypes.NUMBER || type == CssTermTypes.NEGATIVE_NUMBER) && text.matches("[-+]?[0.]+");
    boolean takes = value instanceof CssLengthValue ? type == CssTermTypes.LENGTH || type == CssTermTypes.NEGATIVE_LENGTH || zero
      : value instanceof CssPercentageValue ? type == CssTermTypes.PERCENTAGE || type == CssTermTypes.NEGATIVE_PERCENTAGE
      : value instanceof CssNameValue && type == CssTermTypes.IDENT && (((CssNameValue)value).id == null || ((CssNameValue)value).id.equalsIgnoreCase(text));
    return takes ? value : null;
  }
}
