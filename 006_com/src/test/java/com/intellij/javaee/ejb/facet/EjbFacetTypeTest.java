/*
 * Checks that the EJB facet type, looked up by its class, builds a facet whose merged root holds
 * the beans of a written ejb-jar.xml and whose source roots come from saved settings. A temporary
 * directory holds the module, an empty src directory and META-INF/ejb-jar.xml with two session
 * beans and one message-driven bean. The settings are written from one default configuration into
 * a "configuration" element, then read twice into a second default configuration. The facet is
 * built from that second configuration, so it sees only what survives the round trip.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.FacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered EJB facet type: a facet read from its saved settings, its ejb-jar.xml's beans and its EJB roots. */
class EjbFacetTypeTest {
  @Test
  void facetFromSavedSettingsReadsItsEjbJar(@TempDir Path dir) throws Exception {
    // Every test in these files calls this before any lookup through Registry, ModuleManager or a
    // facet or framework type.
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("orders", dir);
    Path src = Files.createDirectories(dir.resolve("src"));
    // Files.writeString returns the path it wrote, so ejbJar is the descriptor's location, later
    // handed over as a file URI.
    Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="3.1">
        <enterprise-beans>
          <session><ejb-name>Billing</ejb-name><ejb-class>a.BillingBean</ejb-class></session>
          <session><ejb-name>Shipping</ejb-name><ejb-class>a.ShippingBean</ejb-class></session>
          <message-driven><ejb-name>Events</ejb-name><ejb-class>a.EventsBean</ejb-class></message-driven>
        </enterprise-beans>
      </ejb-jar>
      """);
    EjbFacetType type = FacetType.findInstance(EjbFacetType.class);
    assertEquals("EJB", type.getPresentableName());

    // the settings as the module saved them: the descriptor and one EJB source root
    EjbFacetConfigurationImpl saved = (EjbFacetConfigurationImpl)type.createDefaultConfiguration();
    // The descriptor is referenced by its file URI under the EJB_JAR_META_DATA key, and the source
    // root below is also given as a URI string.
    saved.getDescriptorsConfiguration().replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());
    saved.setSourceRoots(List.of(src.toUri().toString()));
    Element element = new Element("configuration");
    saved.writeExternal(element);
    // A fresh default configuration, so anything the facet later reports can only have come
    // through element.
    EjbFacetConfiguration configuration = type.createDefaultConfiguration();
    ((EjbFacetConfigurationImpl)configuration).readExternal(element);
    // read again, as on a reload: the roots are replaced, not added once more
    ((EjbFacetConfigurationImpl)configuration).readExternal(element);

    // The facet is built over the twice-read configuration; its merged root is where the
    // descriptor's beans are read from.
    EjbFacetImpl facet = (EjbFacetImpl)type.createFacet(module, "EJB", configuration, null);
    EjbRootElement root = facet.getMergedRoot();
    // The session names are expected in the order the descriptor lists them, Billing before
    // Shipping; Events is a message-driven bean and must not appear among the sessions.
    assertEquals(List.of("Billing", "Shipping"), root.getEnterpriseBeans().getSessions().stream().map(b -> b.getEjbName().getValue()).toList());
    assertEquals(List.of("Events"), root.getEnterpriseBeans().getMessageDrivens().stream().map(b -> b.getEjbName().getValue()).toList());
    // Roots are compared by file name, so the expected list is ["src"]; if the second read had
    // appended rather than replaced, the list would be ["src", "src"] and this check would fail.
    assertEquals(List.of(src.getFileName().toString()), facet.getSourceRoots().stream().map(f -> f.getName()).toList());
  }
}
