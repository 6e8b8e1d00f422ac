/*
 * Takes the registered mime-type inspection from the host's local inspections and runs it on
 * web.xml text with three mappings. Only the types that are not of the form type/subtype should be
 * reported, in document order, with their values quoted in the message.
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

/** The registered mime-type inspection on a web.xml read into its DOM model by the host. */
class MimeTypeInspectionTest {
  @Test
  void reportsAMimeTypeThatIsNoTypeAndSubtype() throws Exception {
    Launcher.load();
    // The registry holds the local inspections as plain objects, so the inspection is picked out
    // by its class; orElseThrow fails the test if it is not registered.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(MimeTypeInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    String text = """
      <web-app>
        <mime-mapping><extension>html</extension><mime-type>text/html</mime-type></mime-mapping>
        <mime-mapping><extension>txt</extension><mime-type>text plain</mime-type></mime-mapping>
        <mime-mapping><extension>x</extension><mime-type>text/</mime-type></mime-mapping>
      </web-app>
      """;
    // The name web.xml is what lets the host read this text into its DOM model.
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("web.xml", XMLLanguage.INSTANCE, text);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // "text/html" passes; "text plain" has no slash and "text/" has an empty subtype, so both are
    // reported, in file order.
    assertEquals(List.of("Mime type 'text plain' is not of the form type/subtype", "Mime type 'text/' is not of the form type/subtype"),
                 problems.stream().map(ProblemDescriptor::getDescriptionTemplate).toList());
  }
}
