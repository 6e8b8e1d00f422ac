/*
 * Checks that the beans.xml inspection found among the registered local inspections reports two
 * unresolved values in a beans.xml written to a temporary directory: an unknown
 * bean-discovery-mode and an interceptor class that no module provides. The model manager must
 * first accept the file as a beans.xml, so a failure there shows before any problem list is
 * compared.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.model.CdiBeansXmlDomModelManager;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered beans.xml inspection over a beans.xml, which the registered model manager takes for one: a discovery mode
 * that is none of the known ones and an interceptor class that is in no module are reported.
 */
class CdiDomBeansInspectionTest {
  @Test
  void checksBeansXmlModel(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path xml = Files.writeString(dir.resolve("beans.xml"), """
      <beans xmlns="http://xmlns.jcp.org/xml/ns/javaee" version="1.1" bean-discovery-mode="sometimes">
        <interceptors><class>com.example.NoSuchInterceptor</class></interceptors>
      </beans>
      """);
    // The written path goes through the local file system to a virtual file and then to its PSI
    // file; the cast expects the file to be parsed as XML.
    XmlFile file = (XmlFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(xml));
    assertTrue(CdiBeansXmlDomModelManager.getInstance(project).isBeansXml(file));
    // The first registered local inspection that is a CdiDomBeansInspection is used; orElseThrow
    // fails the test when none is registered.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(CdiDomBeansInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // Compared as sets, so the order of the reported problems does not matter, though two problems
    // with the same text would count once.
    assertEquals(Set.of("Cannot resolve 'sometimes'", "Cannot resolve 'com.example.NoSuchInterceptor'"),
                 Set.copyOf(inspection.processFile(file, InspectionManager.getInstance(project)).stream().map(p -> p.getDescriptionTemplate()).toList()));
  }
}
