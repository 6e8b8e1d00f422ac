/*
 * Represents @ModelAttribute as a JAM element, whether it sits on a method, where it marks the
 * return value, or on a parameter. Both metas share one annotation meta. The method meta adds the
 * annotation, while the parameter meta makes it the root annotation, so each meta makes an element
 * for a member that carries it. The element only keeps the annotated owner.
 */
package com.intellij.spring.web.mvc.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamParameterMeta;
import com.intellij.psi.PsiModifierListOwner;

import org.jetbrains.annotations.NotNull;

/** {@code @ModelAttribute} on a handler method (its return value) or a parameter: an attribute of the MVC model. */
public class SpringMVCModelAttribute implements JamElement {
  public static final String MODEL_ATTRIBUTE = "org.springframework.web.bind.annotation.ModelAttribute";
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta(MODEL_ATTRIBUTE);

  public static final JamMethodMeta<SpringMVCModelAttribute> METHOD_META =
    new JamMethodMeta<>(SpringMVCModelAttribute.class).addAnnotation(ANNOTATION_META);
  /**
   * The cast is needed because addRootAnnotation's return type is not the parameter meta's own
   * type.
   */
  @SuppressWarnings("unchecked")
  public static final JamParameterMeta<SpringMVCModelAttribute> PARAMETER_META =
    (JamParameterMeta<SpringMVCModelAttribute>)new JamParameterMeta<>(SpringMVCModelAttribute.class).addRootAnnotation(ANNOTATION_META);

  /**
   * The method or parameter that carries the annotation.
   */
  private final PsiModifierListOwner myOwner;

  public SpringMVCModelAttribute(@NotNull PsiModifierListOwner owner) {
    myOwner = owner;
  }
}
