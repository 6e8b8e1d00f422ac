/*
 * Wraps a MapKeyClass annotation as a model element. The annotation meta declares a single
 * class-valued "value" attribute. The constructor takes the attribute meta to read, and getClazz
 * resolves it against the stored annotation reference.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.MapKeyClass;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class MapKeyClassImpl extends CommonModelElement.PsiBase implements MapKeyClass {
  public static final JamClassAttributeMeta.Single MAP_KEY_CLASS_VALUE_ATTR_META = JamAttributeMeta.singleClass("value");
  public static final JamAnnotationMeta MAP_KEY_CLASS_ANNO_META =
    new JamAnnotationMeta("javax.persistence.MapKeyClass").addAttribute(MAP_KEY_CLASS_VALUE_ATTR_META);

  /**
   * The annotation is held through a reference rather than directly, and both getters resolve
   * through it.
   */
  private final PsiElementRef<? extends PsiAnnotation> myPsiAnnotation;
  private final JamClassAttributeMeta.Single myValueMeta;

  public MapKeyClassImpl(final PsiElementRef<? extends PsiAnnotation> ref, final JamClassAttributeMeta.Single mapValueMeta) {
    myPsiAnnotation = ref;
    myValueMeta = mapValueMeta;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // Returns the root that the annotation reference is anchored to.
    return myPsiAnnotation.getRoot();
  }

  public GenericValue<PsiClass> getClazz() {
    // The class value is read by the meta given to the constructor, applied to the same reference.
    return myValueMeta.getJam(myPsiAnnotation);
  }
}
