// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.references;

import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.List;

/** A reference over the element's value to one of a fixed set of values: it resolves when the value is one of them. */
public class StaticStringValuesReferenceProvider extends PsiReferenceProvider {
  private final boolean mySoft;
  private final List<String> myValues;

  public StaticStringValuesReferenceProvider(String... values) {
    this(true, values);
  }

  public StaticStringValuesReferenceProvider(boolean soft, String... values) {
    mySoft = soft;
    myValues = List.of(values);
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, ElementManipulators.getValueTextRange(element), mySoft) {
      @Override
      public PsiElement resolve() {
        return myValues.contains(getValue()) ? getElement() : null;
      }

      @Override
      public Object[] getVariants() {
        return myValues.toArray();
      }
    }};
  }
}
