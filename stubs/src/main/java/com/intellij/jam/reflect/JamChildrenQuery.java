// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiElementRef;

import java.util.ArrayList;
import java.util.List;

/** The JAM elements of a class's members that carry an annotation (the stand-in makes no elements of members: none). */
public class JamChildrenQuery<T> {
  public static <T> JamChildrenQuery<T> annotatedFields(JamAnnotationMeta meta, Class<T> jamClass) {
    return new JamChildrenQuery<>();
  }

  /** The elements of the class's methods that carry the annotation. */
  public static <T> JamChildrenQuery<T> annotatedMethods(JamAnnotationMeta meta, JamMethodMeta<T> methodMeta) {
    return new JamChildrenQuery<>();
  }

  /** The elements of the method's parameters that carry the annotation. */
  public static <T> JamChildrenQuery<T> annotatedParameters(JamAnnotationMeta meta, Class<T> jamClass) {
    return new JamChildrenQuery<>();
  }

  public List<T> findChildren(PsiElementRef<?> parent) {
    return new ArrayList<>();
  }
}
