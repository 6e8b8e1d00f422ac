/*
 * Registers two integrations as extensions. TomEE subclasses Tomcat and inherits its name, so both
 * report "Tomcat". Lookup by name and by class is checked first. Then one descriptor kind is
 * registered for tomcat and one for no server, and the test checks the per-server lists, the full
 * array and lookup by id.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.j2ee.appServerIntegrations.impl.AppServerDescriptorsMetaDataRegistryImpl;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataRegistry;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.util.descriptors.ConfigFileMetaData;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

/** The registered integrations manager (the servers' integrations by name and by class) and their descriptor kinds' registry. */
class AppServerIntegrationsManagerImplTest {
  /**
   * getPresentableName is the name that findIntegrationByName is checked against below.
   */
  static class Tomcat extends AppServerIntegration {
    @Override
    public String getPresentableName() {
      return "Tomcat";
    }
  }

  static class TomEE extends Tomcat {
  }

  @Test
  void findsTheRegisteredIntegrationsAndTheirDescriptorKinds() throws Exception {
    Launcher.load();
    Tomcat tomcat = new Tomcat();
    TomEE tomee = new TomEE();
    // as the servers' plug-ins register them
    Registry.addExtension("com.intellij.appServerIntegration", tomcat);
    Registry.addExtension("com.intellij.appServerIntegration", tomee);

    AppServerIntegrationsManager manager = AppServerIntegrationsManager.getInstance();
    assertInstanceOf(AppServerIntegrationsManagerImpl.class, manager);
    // Both integrations report "Tomcat", and the one registered first is expected.
    assertSame(tomcat, manager.findIntegrationByName("Tomcat"));
    assertNull(manager.findIntegrationByName("Jetty"));
    // the first that is of the class, a subclass too
    assertSame(tomcat, manager.getIntegration(Tomcat.class));
    assertSame(tomee, manager.getIntegration(TomEE.class));

    AppServerDescriptorsMetaDataRegistry registry = Registry.service(AppServerDescriptorsMetaDataRegistry.class);
    assertInstanceOf(AppServerDescriptorsMetaDataRegistryImpl.class, registry);
    // The file name passed here is the id that findMetaData looks up below.
    ConfigFileMetaData context = new ConfigFileMetaData("context.xml", "META-INF");
    ConfigFileMetaData common = new ConfigFileMetaData("server-common.xml", "META-INF");
    registry.registerMetaData(tomcat, context);
    // Registered without a server, so it must show in the full array but in neither server's list.
    registry.registerMetaData(common);
    // a server's own kinds, and every kind by its id
    assertEquals(List.of(context), List.copyOf(registry.getMetaData(tomcat)));
    // tomee gets no kinds from its superclass: kinds belong to the integration object they were
    // registered with.
    assertEquals(List.of(), List.copyOf(registry.getMetaData(tomee)));
    // The full array lists the kinds in the order they were registered.
    assertArrayEquals(new ConfigFileMetaData[]{context, common}, registry.getMetaData());
    assertSame(common, registry.findMetaData("server-common.xml"));
  }
}
