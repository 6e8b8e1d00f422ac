/*
 * Contributes implicit Spring beans to modules that use Spring Integration. For each
 * DefaultChannels constant it adds one library bean built from the constant's class name and bean
 * name, then adds an integrationFlowContext bean for the IntegrationFlowContext class. The accepts
 * check uses the same Spring Integration test as the EL header support.
 */
package com.intellij.spring.integration.model;

import com.intellij.openapi.module.Module;
import com.intellij.spring.integration.util.SpringIntegrationUtil;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBeansProviderBase;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationImplicitBeansProvider extends SpringImplicitBeansProviderBase {
  @Override
  public boolean accepts(@NotNull final Module module) {
    return SpringIntegrationUtil.isSpringIntegrationUsed(module);
  }

  @NotNull
  @Override
  public String getProviderName() {
    return "Spring Integration";
  }

  @Override
  protected Collection<CommonSpringBean> getImplicitBeans(@NotNull final Module module) {
    // The capacity covers only the channel beans, so the flow context bean added afterwards grows
    // the list by one.
    final List<CommonSpringBean> implicitBeans = ContainerUtil.newArrayListWithCapacity(DefaultChannels.values().length);
    for (DefaultChannels defaultChannel : DefaultChannels.values()) {
      // Channel beans keep the declaration order of the DefaultChannels constants.
      addImplicitLibraryBean(implicitBeans, module, defaultChannel.classname, defaultChannel.name);
    }
    addImplicitBean(implicitBeans, module, "org.springframework.integration.dsl.context.IntegrationFlowContext", "integrationFlowContext");
    return implicitBeans;
  }

}
