/*
 * Runs the registered security-role name inspection on web.xml, application.xml and ejb-jar.xml
 * text parsed by the host. Each role name that breaks the XML NMTOKEN pattern is reported on its
 * role-name tag, and the others are left alone. NMTOKEN allows letters, digits, '.', '-', '_' and
 * ':', so names such as "admin-role.1" and "guest_2" pass, while any name with a space fails.
 */
package com.intellij.javaee;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered security-role inspection on a web.xml read into its DOM model by the host. */
class SecurityRoleNameInspectionTest {
  @Test
  void reportsARoleNameOutsideTheNmtokenPattern() throws Exception {
    Launcher.load();
    // The inspection is found among the local inspections by its class; orElseThrow fails the test
    // if it is not registered.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SecurityRoleNameInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    String text = """
      <web-app>
        <security-role><role-name>admin-role.1</role-name></security-role>
        <security-role><role-name>power user</role-name></security-role>
        <security-role><role-name>guest_2</role-name></security-role>
      </web-app>
      """;
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("web.xml", XMLLanguage.INSTANCE, text);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // Of the three roles, only "power user" breaks the pattern, because of its space.
    assertEquals(List.of("<role-name>power user</role-name>"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    // The message is a fixed template with no role name in it.
    assertEquals("Security role name should accord to the NMTOKEN pattern", problems.get(0).getDescriptionTemplate());
  }

  /** The same check on an application.xml (its root `application`) and on the roles of an ejb-jar.xml's assembly descriptor. */
  @Test
  void checksApplicationAndEjbJarRoles() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SecurityRoleNameInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // The module entry does not disturb the check; only the role with the space is reported.
    PsiFile application = PsiFileFactory.getInstance(Registry.project()).createFileFromText("application.xml", XMLLanguage.INSTANCE, """
      <application>
        <module><web><web-uri>shop.war</web-uri></web></module>
        <security-role><role-name>sales staff</role-name></security-role>
      </application>
      """);
    // The file name application.xml leads the host to read this text as an application descriptor.
    assertEquals(List.of("<role-name>sales staff</role-name>"), inspection.processFile(application, InspectionManager.getInstance(Registry.project()))
      .stream().map(p -> p.getPsiElement().getText()).toList());
    // Here the roles sit one level deeper, under assembly-descriptor, and are still found.
    PsiFile ejbJar = PsiFileFactory.getInstance(Registry.project()).createFileFromText("ejb-jar.xml", XMLLanguage.INSTANCE, """
      <ejb-jar>
        <assembly-descriptor>
          <security-role><role-name>teller</role-name></security-role>
          <security-role><role-name>head teller</role-name></security-role>
        </assembly-descriptor>
      </ejb-jar>
      """);
    // "teller" passes, and "head teller" is reported for its space.
    assertEquals(List.of("<role-name>head teller</role-name>"), inspection.processFile(ejbJar, InspectionManager.getInstance(Registry.project()))
      .stream().map(p -> p.getPsiElement().getText()).toList());
  }
}
