/*
 * Models a @MappedSuperclass class for JAM. MAPPED_SUPERCLASS_META registers the class under the
 * persistent-object archetype with its root annotation, and getJamMeta hands that meta back so the
 * shared code in EntityBaseImpl can work from it.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

/** A class annotated @MappedSuperclass: its mappings are inherited by the entities that extend it. */
public class MappedSuperclassImpl extends EntityBaseImpl implements PersistentSuperclass {
  public static final JamAnnotationMeta MAPPED_SUPERCLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.MappedSuperclass");

  public static final JamClassMeta<MappedSuperclassImpl> MAPPED_SUPERCLASS_META =
    new JamClassMeta<MappedSuperclassImpl>(PERSISTENT_OBJECT_ARCHETYPE, MappedSuperclassImpl.class)
      .addRootAnnotation(MAPPED_SUPERCLASS_ANNO_META)
      .addAnnotation(ID_CLASS_ANNO_META);

  public MappedSuperclassImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassMeta<MappedSuperclassImpl> getJamMeta() {
    return MAPPED_SUPERCLASS_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // The reference is built from the wrapped class on each call rather than stored.
    return MAPPED_SUPERCLASS_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
