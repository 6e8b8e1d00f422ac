package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

import java.util.List;

/**
 * An entity bean over its class (entity beans have no annotation of their own: their classes are those ejb-jar.xml names); the
 * rest of the annotated EJB model comes from {@link EnterpriseBeanImpl}.
 */
public class EntityBeanImpl extends EnterpriseBeanImpl implements EntityBean {
  public static final JamClassMeta<EntityBeanImpl> ENTITY_META = new JamClassMeta<>(EJB_META_ARCHETYPE, EntityBeanImpl.class, null);

  public EntityBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return PsiElementRef.real(null);
  }

  @Override
  public List<JamClassAttributeElement> getClassInterceptors() {
    return SessionBeanImpl.getClassInterceptors(getPsiClass());
  }

  @Override
  protected JamClassMeta<?> getClassMeta() {
    return ENTITY_META;
  }
}
