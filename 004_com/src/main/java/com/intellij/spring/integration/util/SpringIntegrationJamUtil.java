/*
 * Gathers JAM header elements for both Header annotations, one from the integration package and
 * one from the messaging package, within the given scope of the module's project. It returns them
 * as a single list of the shared SpringMessagingHeader type.
 */
package com.intellij.spring.integration.util;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.integration.model.jam.SpringIntegrationJamHeader;
import com.intellij.spring.integration.model.jam.SpringMessagingHeader;
import com.intellij.spring.integration.model.jam.SpringMessagingJamHeader;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationJamUtil {
  /**
   * Only static helpers are declared, and the private constructor keeps the class from being
   * instantiated.
   */
  private SpringIntegrationJamUtil() {
  }

  public static List<SpringMessagingHeader> getJamHeaders(@NotNull Module module, @NotNull GlobalSearchScope scope) {
    final JamService jamService = JamService.getJamService(module.getProject());
    final List<SpringIntegrationJamHeader> integrationHeaders = jamService.getJamParameterElements(SpringIntegrationJamHeader.META.getJamKey(), "org.springframework.integration.annotation.Header", scope);
    final List<SpringMessagingJamHeader> messagingHeaders = jamService.getJamParameterElements(SpringMessagingJamHeader.META.getJamKey(), "org.springframework.messaging.handler.annotation.Header", scope);

    // Integration headers come first, followed by messaging headers, and either part may be empty.
    return ContainerUtil.concat(integrationHeaders, messagingHeaders);
  }
}
