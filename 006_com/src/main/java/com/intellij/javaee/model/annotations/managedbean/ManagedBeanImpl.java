/*
 * Models a managed bean over a single class. The JAM meta binds the ManagedBean annotation to this
 * wrapper, and the bean's name, class and PSI element all come from that one class.
 */
package com.intellij.javaee.model.annotations.managedbean;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/** A managed bean over its class annotated {@code javax.annotation.ManagedBean}: named after the class. */
public class ManagedBeanImpl extends CommonModelElement.PsiBase implements ManagedBean, JamElement {
  public static final JamAnnotationMeta MANAGED_BEAN_ANNO_META = new JamAnnotationMeta("javax.annotation.ManagedBean");
  public static final JamClassMeta<ManagedBeanImpl> MANAGED_BEAN_META =
    new JamClassMeta<>(ManagedBeanImpl.class).addAnnotation(MANAGED_BEAN_ANNO_META);

  private final PsiClass myPsiClass;

  public ManagedBeanImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public GenericValue<String> getBeanName() {
    // Uses the simple name, so a class a.b.OrderBean gives the name "OrderBean".
    return ReadOnlyGenericValue.getInstance(myPsiClass.getName());
  }

  @Override
  public GenericValue<PsiClass> getBeanClass() {
    return ReadOnlyGenericValue.getInstance(myPsiClass);
  }

  @Override
  public PsiElement getPsiElement() {
    // The class also serves as the element for navigating to the bean.
    return myPsiClass;
  }
}
