/*
 * Binds the shared Feign enable-annotation logic to the annotation in the
 * org.springframework.cloud.netflix.feign package, and pairs it with FeignClient metadata and
 * lookup. The annotation meta adds only the clients attribute on top of the inherited archetype.
 * The class meta attaches that annotation, which ties this model to classes carrying it.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EnableFeignClients extends EnableFeignClientsBase {
  public static final String ANNOTATION = "org.springframework.cloud.netflix.feign.EnableFeignClients";
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta(ANNOTATION, ARCHETYPE, META_KEY)
    .addAttribute(CLIENTS_ATTRIBUTE);
  private static final SemKey<EnableFeignClients> JAM_KEY = COMPONENT_SCAN_JAM_KEY.subKey("EnableFeignClients");
  public static final JamClassMeta<EnableFeignClients> META = new JamClassMeta<>(null, EnableFeignClients.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META);

  public EnableFeignClients(@NotNull PsiClass psiElement) {
    super(psiElement);
  }

  @NotNull
  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META;
  }

  @NotNull
  @Override
  protected JamClassMeta<? extends FeignClientBase> getClientMeta() {
    // Explicitly listed client classes are resolved through FeignClient.META when the clients
    // attribute is converted.
    return FeignClient.META;
  }

  @NotNull
  @Override
  protected List<? extends FeignClientBase> getAllClients(@NotNull Module module) {
    // Supplies the base class's package-scan fallback with the module's cached FeignClient list.
    return FeignClient.getClients(module);
  }

}
