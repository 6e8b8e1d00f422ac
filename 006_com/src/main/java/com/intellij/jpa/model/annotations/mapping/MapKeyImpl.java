/*
 * Wraps a MapKey annotation as a model element. Its "name" string attribute is converted by
 * JamAttributeConverter.ATTRIBUTE_CONVERTER into a PersistentAttribute. The constructor takes the
 * attribute meta to read, and getTargetAttribute applies it to the stored annotation reference, so
 * the result is typed by that converter.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.MapKey;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class MapKeyImpl extends CommonModelElement.PsiBase implements MapKey {

  /**
   * The converter turns the name string into the PersistentAttribute it refers to, which is the
   * value getTargetAttribute exposes.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAP_KEY_NAME_ATTR_META =
    JamAttributeMeta.singleString("name", JamAttributeConverter.ATTRIBUTE_CONVERTER);
  public static final JamAnnotationMeta MAP_KEY_ANNO_META =
    new JamAnnotationMeta("javax.persistence.MapKey").addAttribute(MAP_KEY_NAME_ATTR_META);

  private final PsiElementRef<? extends PsiAnnotation> myPsiAnnotation;
  private final JamStringAttributeMeta.Single<PersistentAttribute> myValueMeta;

  public MapKeyImpl(final PsiElementRef<? extends PsiAnnotation> ref,
                    final JamStringAttributeMeta.Single<PersistentAttribute> mapValueMeta) {
    myPsiAnnotation = ref;
    myValueMeta = mapValueMeta;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // Returns the root that the annotation reference is anchored to.
    return myPsiAnnotation.getRoot();
  }

  public GenericValue<PersistentAttribute> getTargetAttribute() {
    // The name is read and converted by the meta given to the constructor, applied to the same
    // reference.
    return myValueMeta.getJam(myPsiAnnotation);
  }
}
