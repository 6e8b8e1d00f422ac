/*
 * Tests the deferred-expressions inspection on a page that belongs to a real module on disk. The
 * shared inspect helper writes the page into a temporary folder, registers that folder as a
 * module, builds the page's JSP tree through the registered view provider factory, and runs the
 * registered inspection of the given class. The test writes a tag library under WEB-INF first, so
 * the page's custom tag can be described by it.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered inspection on a page of a module whose tag library (a .tld file in the module) describes the page's
 * custom tag: an attribute that takes only deferred values wants #{}, one that takes runtime values wants ${}.
 */
class ELDeferredExpressionsInspectionTest {
  /**
   * Declares one tag with two attributes: action takes only deferred values and value takes
   * runtime values. The action name is padded with spaces, and the expected problem on action
   * shows it is still matched.
   */
  private static final String TLD =
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
    "<taglib xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.1\">\n" +
    "  <tlib-version>1.0</tlib-version>\n  <short-name>ex</short-name>\n  <uri>http://example.com/tags</uri>\n" +
    "  <tag>\n    <name>form</name>\n    <tag-class>com.example.FormTag</tag-class>\n" +
    "    <attribute><name> action </name><deferred-value><type>java.lang.String</type></deferred-value></attribute>\n" +
    "    <attribute><name>value</name><rtexprvalue>true</rtexprvalue></attribute>\n" +
    "  </tag>\n</taglib>\n";

  /** The problems that the registered inspection of the class finds in the page, a file of a module whose content root is the folder. */
  static List<ProblemDescriptor> inspect(Class<?> inspectionClass, Path dir, String pageText) throws Exception {
    Launcher.load();
    Path page = Files.writeString(dir.resolve("index.jsp"), pageText);
    Project project = Registry.project();
    // The module is named after the folder and rooted at it, so the page and any file the test
    // wrote there belong to it.
    ModuleManager.getInstance(project).newModule(dir.getFileName().toString(), dir);
    // Picks the first registered factory that is a JSP one; orElseThrow fails the test if none is
    // registered.
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    // Only getProject is overridden, so the page's tree reaches the test's project.
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return project;
      }
    };
    // Takes the JSP view of the page from its view provider.
    PsiFile file = factory.createFileViewProvider(LocalFileSystem.getInstance().findFileByNioFile(page), NewJspLanguage.INSTANCE, manager, true)
      .getPsi(NewJspLanguage.INSTANCE);
    // Takes the first registered local inspection that is an instance of the requested class;
    // orElseThrow fails the test if none is.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(inspectionClass::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    return inspection.processFile(file, InspectionManager.getInstance(project));
  }

  @Test
  void deferredAttributeWantsHashSyntaxAndRuntimeAttributeWantsDollarSyntax(@TempDir Path dir) throws Exception {
    // Written before inspect runs, because inspect creates the module and parses the page.
    Files.writeString(Files.createDirectories(dir.resolve("WEB-INF")).resolve("example.tld"), TLD);
    List<ProblemDescriptor> problems = inspect(ELDeferredExpressionsInspection.class, dir,
      "<%@ taglib prefix=\"ex\" uri=\"http://example.com/tags\" %>\n" +
      "<ex:form action=\"${bean.go}\" value=\"#{bean.name}\"/>\n" +
      "<ex:form action=\"#{bean.go}\" value=\"${bean.name}\"><p>${bean.name}</p></ex:form>\n");
    // Only the first tag is reported: ${} in action, which is deferred only, and #{} in value,
    // which is runtime. The second tag uses the matching syntax on both attributes, and the ${} in
    // its body is not an attribute value.
    assertEquals(List.of("Deferred expression (#{} syntax) is required here: ${bean.go}",
                         "Dynamic expression (${} syntax) is required here: #{bean.name}"),
                 problems.stream().map(p -> p.getDescriptionTemplate() + ": " + p.getPsiElement().getText()).toList());
  }
}
