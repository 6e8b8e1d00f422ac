package com.intellij.javaee.oss.jboss.server;

import com.intellij.javaee.oss.util.FileWrapper;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JBossResourcesTest {
  /**
   * The registered resources give each shipped file its URI: a deployment-structure schema its urn by the file's
   * version, a DTD the JBoss DTD address, another schema its target namespace and name; a schema without a namespace
   * and a malformed one give an empty URI.
   */
  @Test
  void resourceUris(@TempDir Path dir) throws Exception {
    Launcher.load();
    JBossResources resources = Registry.extensions("com.intellij.javaee.oss.descriptor.JavaeeResources").stream()
      .filter(JBossResources.class::isInstance).map(JBossResources.class::cast).findFirst().orElseThrow();

    assertEquals("urn:jboss:deployment-structure:1.2", resources.getResourceUri(file(dir, "jboss-deployment-structure-1_2.xsd", "<x/>")));
    assertEquals("http://www.jboss.org/j2ee/dtd/jboss-web_4_0.dtd", resources.getResourceUri(file(dir, "jboss-web_4_0.dtd", "")));
    assertEquals("urn:jboss:domain:web:1.1/jboss-as-web_1_1.xsd", resources.getResourceUri(file(dir, "jboss-as-web_1_1.xsd",
      "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:jboss:domain:web:1.1'/>")));
    assertEquals("", resources.getResourceUri(file(dir, "plain.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>")));
    assertEquals("", resources.getResourceUri(file(dir, "broken.xsd", "<<not xml")));
  }

  private static FileWrapper file(Path dir, String name, String text) throws Exception {
    Path file = dir.resolve(name);
    Files.writeString(file, text);
    return new FileWrapper(file.toUri().toURL());
  }
}
