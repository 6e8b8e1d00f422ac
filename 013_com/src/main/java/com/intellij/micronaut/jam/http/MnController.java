/*
 * Represents a class carrying Micronaut's Controller annotation as a bean element keyed under the
 * bean key. The second constructor lets a different annotation qname be passed to MnBean.
 * Attribute metadata describes the value, produces and consumes attributes, and the resource value
 * is read from the value attribute of the class's annotation. A module-level function exposes the
 * annotation names related to Controller for callers that search by annotation.
 */
package com.intellij.micronaut.jam.http;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.util.JamAnnotationUtil;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.MicronautBundle;
import com.intellij.micronaut.jam.beans.MnBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.util.Function;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see io.micronaut.http.annotation.Controller
 */
public class MnController extends MnBean {

  public static final SemKey<JamMemberMeta<PsiClass, MnController>> META_KEY =
    JamService.ALIASING_MEMBER_META_KEY.subKey("MnController");
  public static final SemKey<MnController> JAM_KEY = BEAN_JAM_KEY.subKey("MnController");

  /**
   * Computes, per module, the annotation names JamAnnotationUtil reports as children of
   * Controller; getControllerAnnotations hands out this same function instance.
   */
  private static final Function<Module, Collection<String>> ANNOTATIONS =
    m -> JamAnnotationUtil.getChildAnnotations(m, "io.micronaut.http.annotation.Controller");

  private static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value", new MnHttpUrlPathConverter());
  private static final JamStringAttributeMeta.Collection<String> PRODUCES_META = JamAttributeMeta.collectionString("produces");
  private static final JamStringAttributeMeta.Collection<String> CONSUMES_META = JamAttributeMeta.collectionString("consumes");
  private static final JamAnnotationMeta ANNOTATION_META =
    new JamAnnotationMeta("io.micronaut.http.annotation.Controller",
      new JamAnnotationArchetype()
        .addAttribute(VALUE_META)
        .addAttribute(PRODUCES_META)
        .addAttribute(CONSUMES_META));

  /**
   * Only the Controller annotation itself is attached to this metadata; an instance for another
   * annotation qname is built through the two-argument constructor.
   */
  public final static JamClassMeta<MnController> META = new JamClassMeta<>(null, MnController.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  public MnController(@NotNull PsiClass psiClass) {
    this("io.micronaut.http.annotation.Controller", psiClass);
  }

  /**
   * The annotation qname goes to MnBean; the single-argument constructor fixes it to Controller.
   */
  public MnController(@NotNull String anno, @NotNull PsiClass psiClass) {
    super(anno, psiClass);
  }

  /**
   * @return annotation qnames that mark a Controller
   */
  public static @NotNull Function<Module, Collection<String>> getControllerAnnotations() {
    return ANNOTATIONS;
  }

  public @Nullable String getResourceValue() {
    // Looks the value attribute up on the PSI class on every call, instead of holding an
    // annotation reference the way MnClient does.
    return ANNOTATION_META.getAttribute(getPsiElement(), VALUE_META).getStringValue();
  }

  @Override
  public String getBeanDescription() {
    return MicronautBundle.message("micronaut.http.controller.class.tooltip.text");
  }

  public @NotNull Project getProject() {
    return getPsiElement().getProject();
  }
}
