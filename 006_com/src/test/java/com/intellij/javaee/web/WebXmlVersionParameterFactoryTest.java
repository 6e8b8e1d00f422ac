/*
 * Checks the web.xml version parameter found among the project template parameter factories. Its
 * input field reports the default version with its file form, and it accepts web.xml until the
 * no-descriptor choice is set, after which it still accepts other files.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.WizardInputField;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered web.xml version parameter of project templates: the default version, and no descriptor leaves web.xml out. */
class WebXmlVersionParameterFactoryTest {
  @Test
  void givesTheVersionAndItsFileFormAndCanLeaveWebXmlOut() throws Exception {
    Launcher.load();
    // The factory is found by type among the registered factories, and orElseThrow fails the test
    // when none is registered.
    WebXmlVersionParameterFactory factory = Registry.<Object>extensions("com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory").stream()
      .filter(WebXmlVersionParameterFactory.class::isInstance).map(WebXmlVersionParameterFactory.class::cast).findFirst().orElseThrow();
    WizardInputField<?> field = factory.createField(null);
    // The file form writes the version's dot as an underscore, so "3.1" becomes "3_1".
    assertEquals(Map.of("WEB_XML_VERSION", "3.1", "WEB_XML_VERSION_FILE", "3_1"), field.getValues());
    assertTrue(field.acceptFile(new File("web.xml")));

    // With no descriptor chosen, acceptFile filters web.xml out of the template's files, while
    // other files such as index.jsp still pass.
    field.setValue(WebXmlVersionParameterFactory.NO_DESCRIPTOR);
    assertFalse(field.acceptFile(new File("web.xml")));
    assertTrue(field.acceptFile(new File("index.jsp")));
  }
}
