/*
 * Loads the host, picks the Java EE provider from the standard resource providers, and lets it
 * register into a new registrar. A DTD URL and an XSD URL must map to same-named paths under
 * /com/intellij/javaee, while another URL for the same file name stays unmapped.
 */
package com.intellij.javaee;

import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The registered Java EE resources: each schema and DTD location is mapped to the file of that name beside the provider. */
class JavaeeResourceProviderTest {
  @Test
  void mapsTheDescriptorLocationsToTheirFiles() throws Exception {
    Launcher.load();
    StandardResourceProvider provider = Registry.<StandardResourceProvider>extensions("com.intellij.standardResourceProvider").stream()
      .filter(JavaeeResourceProvider.class::isInstance).findFirst().orElseThrow();
    ResourceRegistrarImpl registrar = new ResourceRegistrarImpl();
    provider.registerResources(registrar);
    assertEquals("/com/intellij/javaee/application_1_3.dtd", registrar.getResourceLocation("http://java.sun.com/dtd/application_1_3.dtd"));
    assertEquals("/com/intellij/javaee/javaee_7.xsd", registrar.getResourceLocation("http://xmlns.jcp.org/xml/ns/javaee/javaee_7.xsd"));
    // The same file name under java.sun.com is not mapped, so a lookup matches the full URL and
    // not the file name alone.
    assertNull(registrar.getResourceLocation("http://java.sun.com/xml/ns/javaee/javaee_7.xsd"));
  }
}
