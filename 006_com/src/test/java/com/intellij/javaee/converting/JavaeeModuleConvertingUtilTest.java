/*
 * Feeds old-style Java EE module files, parsed with JDOM, to convertRootElement, which rewrites
 * the root element in place. A converting context says which facet type each module name will
 * have. Because of it, an entry that names another module can be written as a facet reference. The
 * tests then check the resulting XML element by element: module type, removed parts, facets and
 * their configuration.
 */
package com.intellij.javaee.converting;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.web.facet.WebFacet;
import host.Launcher;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

import java.io.StringReader;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class JavaeeModuleConvertingUtilTest {
  /**
   * An old web module file becomes a Java module whose FacetManager holds a web facet (the registered type's id) with its
   * web roots, descriptors, packaging (the module's classes, then another old module's entry as its facet), source roots
   * and exploded setting, the struts facet moved under it, and a JPA facet taking the persistence.xml descriptor.
   */
  @Test
  void convertsAnOldWebModuleIntoFacets() throws Exception {
    Launcher.load();
    // The old web module has an exploded URL, a container entry for shop-ejb, two descriptors, a
    // web root, an exclude-exploded flag, a source folder and a test folder, and a struts facet.
    Element root = new SAXBuilder().build(new StringReader(
      "<module type='J2EE_WEB_MODULE' j2ee-integration='x'>" +
      " <component name='WebModuleBuildComponent'><setting name='EXPLODED_URL' value='file://out'/></component>" +
      " <component name='WebModuleProperties'>" +
      "  <containerElement type='module' name='shop-ejb'><attribute name='method' value='COPY_FILES'/></containerElement>" +
      "  <deploymentDescriptor name='web.xml' url='file://web/WEB-INF/web.xml'/>" +
      "  <deploymentDescriptor name='persistence.xml' url='file://src/META-INF/persistence.xml'/>" +
      "  <webroots><root url='file://web' relative='/'/></webroots>" +
      " </component>" +
      " <component name='NewModuleRootManager'><exclude-exploded/>" +
      "  <content url='file://'><sourceFolder url='file://src' isTestSource='false'/><sourceFolder url='file://test' isTestSource='true'/></content>" +
      " </component>" +
      " <component name='FacetManager'><facet type='struts' name='Struts'/></component>" +
      "</module>")).getRootElement();
    JavaeeConvertingContext context = new JavaeeConvertingContext();
    context.registerModule("shop-web", WebFacet.ID);
    // shop-ejb is registered with the EJB facet id, so its container entry can become a facet
    // reference below.
    context.registerModule("shop-ejb", EjbFacet.ID);

    // No result is returned; every check below reads the changed root.
    JavaeeModuleConvertingUtil.convertRootElement(root, "shop-web", context);

    assertEquals("JAVA_MODULE", root.getAttributeValue("type"));
    assertNull(root.getAttribute("j2ee-integration"));
    // The properties component is removed once its content has moved into the facet configuration.
    assertNull(JDomSerializationUtil.findComponent(root, "WebModuleProperties"));
    List<Element> facets = JDomSerializationUtil.findComponent(root, "FacetManager").getChildren("facet");
    // Two top-level facets, web then jpa; the struts facet is nested inside web, so it does not
    // add to the count.
    assertEquals(2, facets.size());
    Element web = facets.get(0);
    assertEquals("web", web.getAttributeValue("type"));
    // The web facet is named after the module.
    assertEquals("shop-web", web.getAttributeValue("name"));
    assertEquals("struts", web.getChild("facet").getAttributeValue("type"));
    Element configuration = web.getChild("configuration");
    assertEquals("file://web", configuration.getChild("webroots").getChild("root").getAttributeValue("url"));
    List<Element> descriptors = configuration.getChild("descriptors").getChildren();
    // persistence.xml has moved to the JPA facet, so the web facet keeps only web.xml.
    assertEquals(1, descriptors.size());
    assertEquals("web.xml", descriptors.get(0).getAttributeValue("name"));
    List<Element> packaging = configuration.getChild("packaging").getChildren();
    // The first packaging entry names the module itself, for its classes; the second is the
    // shop-ejb entry.
    assertEquals("shop-web", packaging.get(0).getAttributeValue("name"));
    assertEquals("facet", packaging.get(1).getAttributeValue("type"));
    // The shop-ejb entry is written as a reference to its facet, "ejb/shop-ejb", not as a module
    // entry.
    assertEquals("ejb/shop-ejb", packaging.get(1).getAttributeValue("facetId"));
    List<Element> sourceRoots = configuration.getChild("sourceRoots").getChildren("root");
    assertEquals(1, sourceRoots.size());
    // The test folder is dropped; only the non-test src folder becomes a source root.
    assertEquals("file://src", sourceRoots.get(0).getAttributeValue("url"));
    Element building = configuration.getChild("building");
    // Only the second building setting is checked, and it is expected to read "true".
    assertEquals("true", ((Element)building.getChildren("setting").get(1)).getAttributeValue("value"));

    Element jpa = facets.get(1);
    assertEquals("jpa", jpa.getAttributeValue("type"));
    // The JPA facet takes persistence.xml as its deploymentDescriptor.
    assertEquals("persistence.xml", jpa.getChild("configuration").getChild("deploymentDescriptor").getAttributeValue("name"));
  }

  /** An old application module with its build component but no properties component still becomes a facet, with no packaging entries. */
  @Test
  void convertsAnOldApplicationModuleWithoutProperties() throws Exception {
    Launcher.load();
    // Only the build component is present; there is no properties component, so there are no
    // descriptors or container entries.
    Element root = new SAXBuilder().build(new StringReader(
      "<module type='J2EE_APPLICATION_MODULE'><component name='ApplicationModuleBuildComponent'/></module>")).getRootElement();
    JavaeeConvertingContext context = new JavaeeConvertingContext();
    // shop-ear is registered as an application facet, the type this module is expected to become.
    context.registerModule("shop-ear", JavaeeApplicationFacet.ID);

    JavaeeModuleConvertingUtil.convertRootElement(root, "shop-ear", context);

    Element facet = JDomSerializationUtil.findComponent(root, "FacetManager").getChild("facet");
    assertEquals("shop-ear", facet.getAttributeValue("name"));
    // With no properties component, the packaging element is still written but holds no entries.
    assertEquals(List.of(), facet.getChild("configuration").getChild("packaging").getChildren());
  }
}
