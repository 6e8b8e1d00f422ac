/*
 * Models a repository exported through the REST resource annotation, or through a custom
 * annotation that carries it, as a Spring bean. myAnnotation records which of these annotations
 * was found, so getProjectionClass reads excerptProjection from that annotation.
 * getRepositoryRestResourceAnnotations supplies the annotation names per module. The producer
 * builds an instance from each pair of annotation name and class.
 */
package com.intellij.spring.data.rest;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.spring.model.jam.SpringSemContributorUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * A repository exported by {@code @RepositoryRestResource} (or an annotation carrying it): a repository bean whose
 * {@code excerptProjection} is its default projection.
 */
public class SpringRepositoryRestResource extends JamPsiMemberSpringBean<PsiClass> {
  public static final String REPOSITORY_REST_RESOURCE = "org.springframework.data.rest.core.annotation.RepositoryRestResource";
  /**
   * The key is derived from the generic member-bean key.
   */
  public static final SemKey<SpringRepositoryRestResource> JAM_KEY =
    JamPsiMemberSpringBean.PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringRepositoryRestResource");
  public static final SemKey<JamMemberMeta<PsiClass, SpringRepositoryRestResource>> META_KEY =
    SemKey.createKey("SpringRepositoryRestResourceMeta");
  public static final JamClassMeta<SpringRepositoryRestResource> META =
    new JamClassMeta<>(null, SpringRepositoryRestResource.class, JAM_KEY);

  private final String myAnnotation;
  private final PsiClass myPsiClass;

  /**
   * Without a named annotation, the standard one is assumed.
   */
  public SpringRepositoryRestResource(PsiClass psiClass) {
    this(REPOSITORY_REST_RESOURCE, psiClass);
  }

  public SpringRepositoryRestResource(String annotation, PsiClass psiClass) {
    myAnnotation = annotation;
    myPsiClass = psiClass;
  }

  /** The annotation and the module's custom annotations that carry it. */
  public static Function<Module, Collection<String>> getRepositoryRestResourceAnnotations() {
    // The custom-annotation lookup function is obtained once, when this method runs. Each module
    // query then reuses it.
    Function<Module, Collection<String>> custom = SpringSemContributorUtil.getCustomMetaAnnotations(REPOSITORY_REST_RESOURCE);
    return module -> {
      Set<String> annotations = new LinkedHashSet<>();
      // The standard annotation always comes first. A custom annotation whose name repeats it is
      // absorbed by the set.
      annotations.add(REPOSITORY_REST_RESOURCE);
      annotations.addAll(custom.apply(module));
      return annotations;
    };
  }

  public static Function<Pair<String, PsiClass>, SpringRepositoryRestResource> getRepositoryRestResourceProducer() {
    // pair.first is the annotation name found, and pair.second is the annotated class.
    return pair -> new SpringRepositoryRestResource(pair.first, pair.second);
  }

  @Override
  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  @Override
  public String getBeanName() {
    String name = myPsiClass.getName();
    // Only the first character is lowered, so "PersonRepository" becomes "personRepository" and
    // "URLRepo" becomes "uRLRepo". A null or empty name is returned unchanged.
    return name == null || name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
  }

  /** The class named in the annotation's {@code excerptProjection}, or null. */
  public PsiClass getProjectionClass() {
    Set<PsiClass> classes = SpringProjectionJamComponent.getClasses(myPsiClass.getAnnotation(myAnnotation), "excerptProjection");
    // If the attribute holds several class literals, the first in written order is used. If it
    // holds none that resolve, the result is null.
    return classes.isEmpty() ? null : classes.iterator().next();
  }
}
