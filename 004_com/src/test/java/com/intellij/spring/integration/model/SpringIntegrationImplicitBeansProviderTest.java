/*
 * Tests the Spring Integration implicit-bean provider and the expression-variable factory, each
 * after Launcher.load() has filled the registry. The provider is picked out of the extensions
 * registered for SpringImplicitBeansProviderBase. A module with no channel classes is contrasted
 * with one whose directory holds DirectChannel, NullChannel and PublishSubscribeChannel sources.
 * With no channel classes, accepts is false and integrationFlowContext is the only bean. With
 * those classes, accepts is true and nullChannel and errorChannel come before it. The last test
 * checks the names and payload type of the variables the factory builds.
 */
package com.intellij.spring.integration.model;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.integration.injection.el.SpringIntegrationELImplicitVariableFactory;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBeansProviderBase;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringIntegrationImplicitBeansProviderTest {
  @Test
  void flowContextBeanIsAlwaysThereAndDefaultChannelsOnlyWithTheirLibrary() throws Exception {
    Launcher.load();
    // Takes the first registered extension that is a SpringIntegrationImplicitBeansProvider;
    // orElseThrow fails the test if loading registered none.
    SpringIntegrationImplicitBeansProvider provider = Registry.<SpringImplicitBeansProviderBase>extensions(SpringImplicitBeansProviderBase.class.getName())
      .stream().filter(SpringIntegrationImplicitBeansProvider.class::isInstance).map(SpringIntegrationImplicitBeansProvider.class::cast)
      .findFirst().orElseThrow();
    Module module = new Module() {};
    // the stand-in module has no Spring Integration library: no channel classes, so no default channels
    assertFalse(provider.accepts(module));
    // The whole list is compared, so exactly one bean, integrationFlowContext, must come back and
    // no channel beans.
    assertEquals(List.of("integrationFlowContext"), provider.getImplicitBeans(module).stream().map(CommonSpringBean::getBeanName).toList());
  }

  @Test
  void defaultChannelsComeWithTheLibraryInTheModule(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The folders mirror the package org.springframework.integration.channel, so each written
    // source declares a class of that fully qualified name.
    Path channels = Files.createDirectories(dir.resolve("org/springframework/integration/channel"));
    for (String name : List.of("DirectChannel", "NullChannel", "PublishSubscribeChannel")) {
      Files.writeString(channels.resolve(name + ".java"), "package org.springframework.integration.channel; public class " + name + " {}");
    }
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("integration-app", dir);
    try {
      SpringIntegrationImplicitBeansProvider provider = Registry.<SpringImplicitBeansProviderBase>extensions(SpringImplicitBeansProviderBase.class.getName())
        .stream().filter(SpringIntegrationImplicitBeansProvider.class::isInstance).map(SpringIntegrationImplicitBeansProvider.class::cast)
        .findFirst().orElseThrow();
      assertTrue(provider.accepts(module));
      // Order matters here: nullChannel, then errorChannel, then the integrationFlowContext bean
      // that the first test shows is present even without the library.
      assertEquals(List.of("nullChannel", "errorChannel", "integrationFlowContext"),
                   provider.getImplicitBeans(module).stream().map(CommonSpringBean::getBeanName).toList());
    }
    finally {
      // Disposing in finally removes the module from the shared Registry.project() even when an
      // assertion above fails.
      modules.disposeModule(module);
    }
  }

  @Test
  void expressionVariablesComeFromTheRegisteredFactory() throws Exception {
    Launcher.load();
    PsiElement context = new PsiElement() {};
    // A fresh PsiType instance lets assertSame prove the payload variable keeps the exact object
    // passed in.
    PsiType payloadType = new PsiType();
    SpringIntegrationELImplicitVariableFactory factory = SpringIntegrationELImplicitVariableFactory.getInstance();
    PsiVariable headers = factory.createHeadersVariable(context);
    PsiVariable payload = factory.createPayloadVariable(context, payloadType);
    assertEquals("headers", headers.getName());
    assertEquals("payload", payload.getName());
    assertSame(payloadType, payload.getType());
  }
}
