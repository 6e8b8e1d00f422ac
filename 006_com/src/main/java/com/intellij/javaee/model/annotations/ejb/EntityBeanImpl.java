package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

/**
 * An entity bean over its class: named after the class.
 */
public class EntityBeanImpl implements EntityBean {
  public static final JamClassMeta<EntityBeanImpl> ENTITY_META = new JamClassMeta<>(EntityBeanImpl.class);

  private final PsiClass myPsiClass;

  public EntityBeanImpl(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  @Override
  public GenericValue<String> getEjbName() {
    return ReadOnlyGenericValue.getInstance(myPsiClass.getName());
  }

  @Override
  public GenericValue<PsiClass> getEjbClass() {
    return ReadOnlyGenericValue.getInstance(myPsiClass);
  }
}
