/*
 * Takes the registered servlet-mapping inspection from the host's local inspections, has the host
 * parse web.xml text, and runs processFile on it. Exactly one problem is expected, placed on the
 * servlet-name tag of the servlet that no mapping names.
 */
package com.intellij.j2ee.web.highlighting;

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

/** The registered servlet-mapping inspection on a web.xml read into its DOM model by the host. */
class ServletWithoutMappingInspectionTest {
  /** Two servlets and a filter; one mapping names the first servlet, one a servlet that is not declared, one the filter. */
  @Test
  void reportsTheServletThatNoMappingNames() throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(ServletWithoutMappingInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // The padded " front " still counts as a mapping of front, since only admin is expected. The
    // mapping of the undeclared "ghost" and the filter and its mapping raise nothing from this
    // inspection.
    String text = """
      <web-app>
        <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
        <servlet><servlet-name>admin</servlet-name><servlet-class>a.Admin</servlet-class></servlet>
        <servlet-mapping><servlet-name> front </servlet-name><url-pattern>/</url-pattern></servlet-mapping>
        <servlet-mapping><servlet-name>ghost</servlet-name><url-pattern>/ghost/*</url-pattern></servlet-mapping>
        <filter><filter-name>auth</filter-name><filter-class>a.Auth</filter-class></filter>
        <filter-mapping><filter-name>auth</filter-name><url-pattern>/*</url-pattern></filter-mapping>
      </web-app>
      """;
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("web.xml", XMLLanguage.INSTANCE, text);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // One problem only: "front" is mapped despite the spaces, and "admin" is not mapped.
    assertEquals(1, problems.size());
    assertEquals("Servlet should have a mapping", problems.get(0).getDescriptionTemplate());
    // The problem is placed on admin's servlet-name tag, not on the whole servlet element.
    assertEquals("<servlet-name>admin</servlet-name>", problems.get(0).getPsiElement().getText());
  }
}
