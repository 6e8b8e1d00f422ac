/*
 * Models a class carrying javax.persistence.Embeddable in the JAM annotation model.
 * EMBEDDABLE_META sets that annotation as the root annotation of the persistent-object archetype
 * for EmbeddableImpl, and getAnnoRef points the inherited logic at that annotation on the wrapped
 * class.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

/** A class annotated @Embeddable: its attributes are stored in the tables of the entities that embed it. */
public class EmbeddableImpl extends PersistentObjectImpl implements PersistentEmbeddable {
  public static final JamAnnotationMeta EMBEDDABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Embeddable");

  public static final JamClassMeta<EmbeddableImpl> EMBEDDABLE_META =
    new JamClassMeta<EmbeddableImpl>(PERSISTENT_OBJECT_ARCHETYPE, EmbeddableImpl.class).addRootAnnotation(EMBEDDABLE_ANNO_META);

  public EmbeddableImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassMeta<EmbeddableImpl> getJamMeta() {
    return EMBEDDABLE_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // The reference is taken from the wrapped class again on each call.
    return EMBEDDABLE_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
