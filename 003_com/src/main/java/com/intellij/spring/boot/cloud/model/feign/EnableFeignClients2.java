/*
 * Binds the shared Feign enable-annotation logic to the annotation in the
 * org.springframework.cloud.openfeign package, and pairs it with FeignClient2 metadata and lookup.
 * The annotation meta adds only the clients attribute to the inherited archetype. META_SB2
 * attaches that annotation to this class under its own sub-key of the component-scan key.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EnableFeignClients2 extends EnableFeignClientsBase {
  public static final String ANNOTATION_SB2 = "org.springframework.cloud.openfeign.EnableFeignClients";
  private static final JamAnnotationMeta ANNOTATION_META_SB2 = new JamAnnotationMeta(ANNOTATION_SB2, ARCHETYPE, META_KEY)
    .addAttribute(CLIENTS_ATTRIBUTE);
  private static final SemKey<EnableFeignClients2> JAM_KEY = COMPONENT_SCAN_JAM_KEY.subKey("EnableFeignClients2");
  public static final JamClassMeta<EnableFeignClients2> META_SB2 = new JamClassMeta<>(null, EnableFeignClients2.class, JAM_KEY)
    .addAnnotation(ANNOTATION_META_SB2);

  public EnableFeignClients2(@NotNull PsiClass psiElement) {
    super(psiElement);
  }

  @NotNull
  @Override
  protected JamAnnotationMeta getAnnotationMeta() {
    return ANNOTATION_META_SB2;
  }

  @NotNull
  @Override
  protected JamClassMeta<? extends FeignClientBase> getClientMeta() {
    // Classes named in the clients attribute are resolved through FeignClient2.META_SB2.
    return FeignClient2.META_SB2;
  }

  @NotNull
  @Override
  protected List<? extends FeignClientBase> getAllClients(@NotNull Module module) {
    // Supplies the base class's package-scan fallback with FeignClient2's per-module client list.
    return FeignClient2.getClients(module);
  }

}
