/*
 * Runs the registered message-dispatcher inspection over web.xml text and checks which servlets it
 * reports. Then, on a web.xml written to a WEB-INF folder on disk, it applies the first fix of the
 * first problem and reads the context file that fix writes. The problems helper turns in-memory
 * text into comparable strings. The two fix tests share the same one-servlet web.xml and differ
 * only in what they check in the written file.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The registered message-dispatcher inspection on a web.xml read into its DOM model by the host. */
class SpringMessageDispatcherWebXmlInspectionTest {
  /**
   * Makes an in-memory file named web.xml from the text, with no folder on disk. Each problem
   * becomes the reported element's text, a colon and the description template, in the inspection's
   * order.
   */
  private static List<String> problems(String webXml) {
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringMessageDispatcherWebXmlInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("web.xml", XMLLanguage.INSTANCE, webXml);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
  }

  @Test
  void aMessageDispatcherServletWithoutItsContextFileIsReported() throws Exception {
    // Picks the load report for 005_com; orElseThrow fails the test when there is none, and the
    // assertion shows the whole report when any entry failed.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("005_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    // only the dispatcher servlets count; a name with a slash cannot name a context file
    assertEquals(List.of("<servlet-name>orders</servlet-name>: Cannot find the application context file WEB-INF/orders-servlet.xml"),
                 problems("""
                   <web-app>
                     <servlet><servlet-name>orders</servlet-name>
                       <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet>
                     <servlet><servlet-name>a/b</servlet-name>
                       <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet>
                     <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
                   </web-app>
                   """));

    // a context-wide contextConfigLocation names the context instead
    assertEquals(List.of(), problems("""
                   <web-app>
                     <context-param><param-name>contextConfigLocation</param-name><param-value>/WEB-INF/ws.xml</param-value></context-param>
                     <servlet><servlet-name>orders</servlet-name>
                       <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet>
                   </web-app>
                   """));
  }

  /**
   * Unlike the in-memory files above, this web.xml is read from a real WEB-INF folder, which is
   * where the fix writes orders-servlet.xml.
   */
  @Test
  void theProblemOnAWebXmlInWebInfCarriesTheFixThatMakesTheContextFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path webInf = Files.createDirectories(dir.resolve("WEB-INF"));
    Files.writeString(webInf.resolve("web.xml"), """
      <web-app><servlet><servlet-name>orders</servlet-name>
        <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet></web-app>
      """);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(webInf.resolve("web.xml")));
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringMessageDispatcherWebXmlInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // get(0) throws, failing the test, when the inspection reports nothing.
    ProblemDescriptor problem = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).get(0);

    problem.getFixes()[0].applyFix(Registry.project(), problem);
    // The check reads the disk, so the file must exist there once applyFix returns.
    assertTrue(Files.readString(webInf.resolve("orders-servlet.xml")).contains("<beans"));
  }

  /**
   * Same setup as the test above; here the written context must declare the web-services schema
   * and no security schema.
   */
  @Test
  void theFixMakesAWebServicesContext(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path webInf = Files.createDirectories(dir.resolve("WEB-INF"));
    Files.writeString(webInf.resolve("web.xml"), """
      <web-app><servlet><servlet-name>orders</servlet-name>
        <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet></web-app>
      """);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(webInf.resolve("web.xml")));
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(SpringMessageDispatcherWebXmlInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    ProblemDescriptor problem = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).get(0);

    problem.getFixes()[0].applyFix(Registry.project(), problem);
    String text = Files.readString(webInf.resolve("orders-servlet.xml"));
    // The written text is the failure message, so a failing run shows what the fix produced.
    assertTrue(text.contains("http://www.springframework.org/schema/web-services") && !text.contains("schema/security"), text);
  }
}
