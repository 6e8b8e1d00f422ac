/*
 * Runs two registered inspections, the web.xml error checks and the web.xml warnings, on the
 * shared WEB_XML or on text a test supplies. The problems helper finds an inspection by class
 * among the local inspections, has the host parse the text as web.xml, and flattens each problem
 * to "element text: message". A single list comparison therefore pins where each problem sits,
 * what it says and in what order it comes. Java classes for the names that web.xml uses are
 * created once, before every test.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered web.xml inspections on a web.xml read into its DOM model by the host. */
class WebXmlInspectionTest {
  private static final String WEB_XML = """
    <web-app>
      <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
      <servlet><servlet-name>admin</servlet-name><servlet-class>a.Admin</servlet-class></servlet>
      <servlet-mapping><servlet-name>front</servlet-name><url-pattern>/app/*</url-pattern></servlet-mapping>
      <servlet-mapping><servlet-name>admin</servlet-name><url-pattern>/app/*</url-pattern><url-pattern>/admin page</url-pattern></servlet-mapping>
      <filter><filter-name>auth</filter-name><filter-class>a.Auth</filter-class></filter>
      <filter-mapping><filter-name>auth</filter-name></filter-mapping>
      <welcome-file-list><welcome-file>index.html</welcome-file><welcome-file>index.jsp</welcome-file><welcome-file>index.html</welcome-file></welcome-file-list>
    </web-app>
    """;

  /**
   * Runs once for the class, so the host load and the three classes are shared by all four tests.
   */
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
    // the servlet and filter classes that the web.xml names
    for (String name : List.of("Front", "Admin", "Auth")) {
      // Each class is made as a Java file "a/Name" with an empty body, giving the servlet-class
      // and filter-class values something to point to.
      PsiFileFactory.getInstance(Registry.project()).createFileFromText(name + ".java", JavaLanguage.INSTANCE, "package a; public class " + name + " {}");
    }
  }

  private static List<String> problems(Class<?> inspectionClass) {
    return problems(inspectionClass, WEB_XML);
  }

  private static List<String> problems(Class<?> inspectionClass, String webXml) {
    // Takes the first local inspection that is an instance of the given class; orElseThrow fails
    // the test if none is registered.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("web.xml", XMLLanguage.INSTANCE, webXml);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // For example "<url-pattern>/admin page</url-pattern>: A URL pattern must not contain white
    // space", so the element, its message and the problem order are all checked.
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
  }

  /** A URL pattern that two mappings share, one with white space, and a filter mapping of neither pattern nor servlet. */
  @Test
  void reportsDuplicateAndMalformedUrlPatternsAndAnEmptyFilterMapping() {
    assertEquals(List.of("<url-pattern>/app/*</url-pattern>: Duplicate URL pattern",
                         "<url-pattern>/app/*</url-pattern>: Duplicate URL pattern",
                         "<url-pattern>/admin page</url-pattern>: A URL pattern must not contain white space",
                         "<filter-mapping><filter-name>auth</filter-name></filter-mapping>: A servlet name or a URL pattern should be defined"),
                 problems(WebXmlInspection.class));
  }

  @Test
  void warnsOfARepeatedWelcomeFile() {
    // The repeated index.html is reported twice, once at each place, and index.jsp not at all;
    // this comes from the warning inspection, not from the error checks.
    assertEquals(List.of("<welcome-file>index.html</welcome-file>: Duplicate welcome file",
                         "<welcome-file>index.html</welcome-file>: Duplicate welcome file"),
                 problems(WebWarningInspection.class));
  }

  /** The versions that web.xml writes resolve to the model's versions; another is reported. */
  @Test
  void resolvesTheWebAppVersion() {
    for (String version : List.of("2.5", "3.0", "3.1")) {
      // The version string is passed as the assertion message, so a failure shows which version
      // broke.
      assertEquals(List.of(), problems(WebXmlInspection.class, "<web-app version=\"" + version + "\"/>"), version);
    }
    // The unknown version is reported with the whole root tag as its element.
    assertEquals(List.of("<web-app version=\"9.9\"/>: Cannot resolve '9.9'"), problems(WebXmlInspection.class, "<web-app version=\"9.9\"/>"));
  }

  /** An empty URL pattern maps the context root from Servlet 3.0 on; below 3.0 it is reported. */
  @Test
  void reportsAnEmptyUrlPatternBelowServlet30Only() {
    // %s is filled by formatted with the version, so the same servlet and its empty mapping are
    // checked under 3.0 and 2.5.
    String webXml = "<web-app version=\"%s\"><servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>" +
                    "<servlet-mapping><servlet-name>front</servlet-name><url-pattern></url-pattern></servlet-mapping></web-app>";
    assertEquals(List.of(), problems(WebXmlInspection.class, webXml.formatted("3.0")));
    assertEquals(List.of("<url-pattern></url-pattern>"),
                 problems(WebXmlInspection.class, webXml.formatted("2.5")).stream().map(p -> p.substring(0, p.indexOf(':'))).toList());
  }
}
