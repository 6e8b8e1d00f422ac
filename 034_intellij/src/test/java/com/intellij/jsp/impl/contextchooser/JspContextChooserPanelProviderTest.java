/*
 * Finds the context chooser provider among the registered hector component extensions and asks it
 * for a configurable for two stub files. The two files differ only in language: the JSP one gets a
 * configurable and the HTML one gets null.
 */
package com.intellij.jsp.impl.contextchooser;

import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** The registered provider offers the context chooser for a page, and none for an HTML file outside web roots. */
class JspContextChooserPanelProviderTest {
  /**
   * The stub answers only its language and its project, and the project is the registry's, the one
   * that Launcher.load set up.
   */
  private static PsiFile file(Language language) {
    return new PsiFile() {
      @Override
      public Language getLanguage() {
        return language;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
  }

  @Test
  void pagesGetTheChooserAndHtmlOutsideWebRootsNone() throws Exception {
    Launcher.load();
    // Takes the first registered extension of the JspContextChooserPanelProvider type, and
    // orElseThrow fails the test if none is registered.
    HectorComponentPanelsProvider provider = Registry.<Object>extensions("com.intellij.hectorComponentProvider").stream()
      .filter(JspContextChooserPanelProvider.class::isInstance).map(HectorComponentPanelsProvider.class::cast).findFirst().orElseThrow();
    assertNotNull(provider.createConfigurable(file(NewJspLanguage.INSTANCE)));
    assertNull(provider.createConfigurable(file(HTMLLanguage.INSTANCE)));
  }
}
