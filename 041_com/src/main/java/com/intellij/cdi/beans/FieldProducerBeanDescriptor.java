/*
 * Describes the bean that a producer field holds. The field is the annotated item, and its
 * declared type is the bean's type.
 */
package com.intellij.cdi.beans;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiType;

/** A bean that a producer field holds. */
public class FieldProducerBeanDescriptor extends ProducerBeanDescriptor<PsiField> {
  private final PsiField myField;

  public FieldProducerBeanDescriptor(PsiField field) {
    super(field);
    myField = field;
  }

  @Override
  public PsiField getAnnotatedItem() {
    return myField;
  }

  @Override
  public PsiType getType() {
    return myField.getType();
  }
}
