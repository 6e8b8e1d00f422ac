/*
 * Shared logic that decides which Feign client beans an enable annotation on a class activates.
 * Subclasses supply the annotation meta, the client metadata and a way to list all clients in a
 * module. getScannedBeans uses these in a fixed order: it prefers the explicit clients attribute,
 * then checks that the module is usable, and only then filters all clients by scan settings.
 * convertClientsAttributes is package-visible, so the custom-annotation model reuses the same
 * conversion.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.jam.stereotype.SpringJamComponentScanArchetype;
import com.intellij.spring.model.jam.utils.SpringJamUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class EnableFeignClientsBase extends SpringJamComponentScanArchetype {
  /**
   * Package-visible so the custom-annotation model can look up the alias of this attribute name.
   */
  static final String CLIENTS_ATTRIBUTE_NAME = "clients";
  protected static final JamClassAttributeMeta.Collection CLIENTS_ATTRIBUTE =
    JamAttributeMeta.classCollection(CLIENTS_ATTRIBUTE_NAME);

  protected EnableFeignClientsBase(@NotNull PsiClass psiElement) {
    super(psiElement);
  }

  @NotNull
  @Override
  protected Set<CommonSpringBean> getScannedBeans(@NotNull final Module module) {
    // With clients = {A.class, B.class}, only the client elements for A and B are returned and
    // package scanning is skipped.
    final List<JamClassAttributeElement> clients =
      getAnnotationMeta().getAttribute(getPsiElement(), CLIENTS_ATTRIBUTE);
    if (!clients.isEmpty()) {
      return convertClientsAttributes(clients, getClientMeta());
    }
    if(module.isDisposed()) return Collections.emptySet();

    return SpringJamUtils.getInstance().filterComponentScannedStereotypes(module, this, getAllClients(module));
  }

  @NotNull
  protected abstract JamClassMeta<? extends FeignClientBase> getClientMeta();

  @NotNull
  protected abstract List<? extends FeignClientBase> getAllClients(@NotNull Module module);

  @NotNull
  static Set<CommonSpringBean> convertClientsAttributes(@NotNull List<JamClassAttributeElement> clients,
                                                        @NotNull JamClassMeta<? extends FeignClientBase> clientMeta) {
    // A LinkedHashSet keeps attribute order and collapses entries that are equal.
    final Set<CommonSpringBean> clientBeans = new LinkedHashSet<>();
    for (JamClassAttributeElement client : clients) {
      final PsiClass psiClass = client.getValue();
      // A class reference that does not resolve yields null and is skipped.
      if (psiClass == null) continue;
      FeignClientBase feignClient = clientMeta.getJamElement(psiClass);
      // A class with no element under clientMeta gives null and is left out, so the set can be
      // smaller than the attribute list.
      ContainerUtil.addIfNotNull(clientBeans, feignClient);
    }
    return clientBeans;
  }
}
