// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.aliasFor;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;

import java.util.function.Function;

public class SpringAliasForUtils {
  public static SpringAliasFor findAliasFor(PsiElement context, String customAnnotationFqn, String baseAnnotationFqn, String attributeName) {
    return null;
  }

  public static Function<String, JamAnnotationMeta> getAnnotationMetaProducer(SemKey<JamAnnotationMeta> annoMetaKey, JamClassMeta<?>... parentMetas) {
    return anno -> null;
  }

  /** As above, for the metas of methods. */
  public static Function<String, JamAnnotationMeta> getAnnotationMetaProducer(SemKey<JamAnnotationMeta> annoMetaKey, com.intellij.jam.reflect.JamMethodMeta<?>... parentMetas) {
    return anno -> null;
  }
}
