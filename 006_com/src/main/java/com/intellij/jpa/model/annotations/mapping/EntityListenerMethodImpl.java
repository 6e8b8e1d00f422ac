/*
 * Wraps a PSI method as a lifecycle callback of the JAM model, which builds instances through
 * METHOD_META. getMethod and getPsiElement both return the same wrapped method. The callback kind
 * is not stored: getType works it out again on each call from the annotations the method carries
 * at that moment.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/** A method annotated with a lifecycle callback annotation (@PrePersist, @PostLoad...). */
public class EntityListenerMethodImpl extends CommonModelElement.PsiBase implements EntityListenerMethod, JamElement {
  public static final JamMethodMeta<EntityListenerMethodImpl> METHOD_META = new JamMethodMeta<>(EntityListenerMethodImpl.class);

  private final PsiMethod myMethod;

  public EntityListenerMethodImpl(PsiMethod method) {
    myMethod = method;
  }

  @Override
  public PsiMethod getMethod() {
    return myMethod;
  }

  /** The event of the first callback annotation the method carries. */
  @Override
  public EntityListenerMethodType getType() {
    // Types are tried in the enum's declaration order, so a method with two callback annotations
    // reports whichever comes first in values(), not whichever comes first in the source; with
    // none of them it returns null.
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      if (AnnotationUtil.findAnnotation(myMethod, type.getMethodAnnotation()) != null) return type;
    }
    return null;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    return myMethod;
  }
}
