/*
 * Creates a view provider for an in-memory .tag file through the registered JSP view provider
 * factory and inspects the PSI it builds for the JSP language. The stub PsiManager supplies
 * nothing but the registry's project.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A JSP tag file opened as the host opens it: the registered view provider factory, then the parser definition. */
class JspFileViewProviderTest {
  @Test
  void tagFileGetsAJspRootAndAnHtmlTemplateFile() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    // Only getProject is overridden, and the provider is given this manager, which ties the files
    // it builds to the registry's project.
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // The name ends in .tag, and the text holds a tag directive followed by template text with an
    // EL expression.
    LightVirtualFile file = new LightVirtualFile("greet.tag", null, "<%@ tag body-content=\"empty\" %>Hello, ${name}");
    // The final true is the event-system-enabled flag of createFileViewProvider.
    FileViewProvider provider = factory.createFileViewProvider(file, NewJspLanguage.INSTANCE, manager, true);

    PsiFile root = provider.getPsi(NewJspLanguage.INSTANCE);
    BaseJspFile jsp = assertInstanceOf(BaseJspFile.class, root);
    assertEquals(NewJspLanguage.INSTANCE, jsp.getLanguage());
    assertTrue(jsp.isTagPage());
    // Text outside the JSP syntax is treated as HTML.
    assertEquals(HTMLLanguage.INSTANCE, jsp.getViewProvider().getTemplateDataLanguage());
    assertInstanceOf(JspXmlFile.class, jsp.getBaseLanguageRoot());
    // The page declares no taglib, and xml is the only prefix expected.
    assertEquals(java.util.Set.of("xml"), ((JspFileViewProvider)provider).getXmlNsPrefixes(""));
  }
}
