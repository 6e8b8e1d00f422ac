// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class SpringSemContributorUtil {
  public static <T> void registerMetaComponents(SemService semService,
                                                SemRegistrar registrar,
                                                PsiClassPattern pattern,
                                                SemKey<JamMemberMeta<PsiClass, T>> metaKey,
                                                SemKey<T> jamKey,
                                                Function<PsiClass, Collection<JamMemberMeta<PsiClass, T>>> metasGetter) {
  }

  /** The metas of the custom annotations over a class or a method (the member type follows the meta consumer or the target). */
  public static <Psi extends com.intellij.psi.PsiMember, T, M extends JamMemberMeta<Psi, T>> Function<Psi, Collection<JamMemberMeta<Psi, T>>> createFunction(
    SemKey<T> jamKey,
    Class<T> jamClass,
    Function<Module, Collection<String>> annotationsGetter,
    Function<Pair<String, Psi>, T> producer,
    Consumer<M> metaConsumer,
    Function<String, JamAnnotationMeta> annotationMetaProducer) {
    return member -> List.of();
  }

  public static Function<Module, Collection<String>> getCustomMetaAnnotations(String annotationFqn) {
    return module -> List.of();
  }

  public static Function<Module, Collection<String>> getCustomMetaAnnotations(String annotationFqn, boolean includeTests) {
    return getCustomMetaAnnotations(annotationFqn);
  }

  /** As above, for custom annotations on methods. */
  public static <T> void registerMetaComponents(SemService semService,
                                                SemRegistrar registrar,
                                                com.intellij.patterns.PsiMethodPattern pattern,
                                                SemKey<JamMemberMeta<com.intellij.psi.PsiMethod, T>> metaKey,
                                                SemKey<T> jamKey,
                                                Function<com.intellij.psi.PsiMethod, Collection<JamMemberMeta<com.intellij.psi.PsiMethod, T>>> metasGetter) {
  }


  /** As above, with no producer of the annotation metas. */
  public static <T> Function<PsiClass, Collection<JamMemberMeta<PsiClass, T>>> createFunction(SemKey<T> jamKey,
                                                                                                Class<T> jamClass,
                                                                                                Function<Module, Collection<String>> annotationsGetter,
                                                                                                Function<Pair<String, PsiClass>, T> producer,
                                                                                                Consumer<JamClassMeta<T>> metaConsumer) {
    return createFunction(jamKey, jamClass, annotationsGetter, producer, metaConsumer, null);
  }

  /** The consumer that makes a custom annotation's meta a stereotype (the stand-in keeps the meta as it is). */
  public static <T> Consumer<JamClassMeta<T>> createStereotypeConsumer() {
    return meta -> {
    };
  }
}
