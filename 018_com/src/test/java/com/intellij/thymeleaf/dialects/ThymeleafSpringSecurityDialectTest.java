/*
 * Checks that both Spring Security dialects are registered and that the expressions injector picks
 * the right language by an attribute's namespace. The test first confirms that the host loaded
 * part "018_com" with no failures. It then reads the dialects and the injector from the registry.
 * Each dialect is checked for element processors. The injector is then asked for the language of
 * three hand-built attributes, one for each namespace.
 */
package com.intellij.thymeleaf.dialects;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity3.ThymeleafSpringSecurityDialect3;
import com.intellij.thymeleaf.dialects.springSecurity.springSecurity4.ThymeleafSpringSecurityDialect4;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.thymeleaf.lang.injectors.ThymeleafExpressionsInjector;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered Spring Security dialects (versions 3 and 4, read from their descriptions): the injector gives an
 * attribute of their namespaces the Spring Security expression language, one of the standard namespace the plain one.
 */
class ThymeleafSpringSecurityDialectTest {
  @Test
  void securityNamespacesGetSpringSecurityExpressions() throws Exception {
    // The part name must match exactly: orElseThrow fails the test if no "018_com" report exists,
    // and comparing against an empty list shows any load failures in the failure message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("018_com")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed);
    Project project = Registry.project();
    // Classes are compared rather than instances, and containsAll lets other registered dialects
    // pass; the list is printed if the check fails.
    List<Class<?>> dialects = Arrays.stream(ThymeleafDialects.getDialects(project)).map(Object::getClass).toList();
    assertTrue(dialects.containsAll(List.of(ThymeleafSpringSecurityDialect3.class, ThymeleafSpringSecurityDialect4.class)), dialects.toString());
    // Every registered dialect must declare zero element processors, not just the security ones.
    for (ThymeleafDialect dialect : ThymeleafDialects.getDialects(project)) {
      assertEquals(0, dialect.getElementProcessors().length);
    }

    // Takes the first multi-host injector that is a ThymeleafExpressionsInjector; orElseThrow
    // fails the test if none is registered.
    ThymeleafExpressionsInjector injector = Registry.<Object>extensions("com.intellij.multiHostInjector").stream()
      .filter(ThymeleafExpressionsInjector.class::isInstance).map(ThymeleafExpressionsInjector.class::cast).findFirst().orElseThrow();
    // Only the first URI of each namespace array is tried, and assertSame demands the very same
    // language object for both security versions.
    assertSame(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS,
               injector.getLanguageToInject(attribute("authorize", ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS[0], project)));
    assertSame(ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS,
               injector.getLanguageToInject(attribute("authentication", ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_3_URIS[0], project)));
    assertSame(ThymeleafLanguage.EXPRESSIONS,
               injector.getLanguageToInject(attribute("text", ThymeleafNamespaceConstants.THYMELEAF_URIS[0], project)));
  }

  /**
   * Only the local name, namespace and project getters are overridden, so the attribute has no
   * tag, prefix or value of its own.
   */
  private static XmlAttribute attribute(String localName, String namespace, Project project) {
    return new XmlAttribute() {
      @Override public String getLocalName() { return localName; }
      @Override public String getNamespace() { return namespace; }
      @Override public Project getProject() { return project; }
    };
  }
}
