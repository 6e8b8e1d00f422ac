/*
 * Checks the registered JSP browser URL provider against a page in a web facet. The test writes an
 * XHTML page under web/pages and restores a web facet through FacetManager.loadState from an XML
 * snippet whose web root maps the web folder to "/". It then finds the page's PSI file and checks
 * two things: the deployment manager's relative path for the page, and that asking the provider
 * for URLs throws a BrowserException carrying the no-running-configuration message.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.facet.FacetManager;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JspWebBrowserUrlProviderTest {
  /** The registered provider: a page under the web root is at its web path, and with no server running the request is refused. */
  @Test
  void aPageOfAWebFacetNeedsARunningServer(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The provider is picked from the webBrowserUrlProvider extensions by type; orElseThrow fails
    // the test when none is registered.
    JspWebBrowserUrlProvider provider = Registry.<Object>extensions("com.intellij.webBrowserUrlProvider").stream()
      .filter(JspWebBrowserUrlProvider.class::isInstance).map(JspWebBrowserUrlProvider.class::cast).findFirst().orElseThrow();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shop", dir);
    Path page = Files.createDirectories(dir.resolve("web/pages")).resolve("index.xhtml");
    Files.writeString(page, "<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>shop</body></html>");
    // The facet is built from state, the way a stored FacetManager component would be, with the
    // root URL filled in from the temporary folder's URI.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web"><configuration><webroots><root url="%s" relative="/"/></webroots></configuration></facet>
      </component>
      """.formatted(dir.resolve("web").toUri()))).getRootElement());
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(page));
    WebFacet facet = FacetManager.getInstance(module).getFacetByType(WebFacet.ID);

    // The path is taken relative to the web root: dir/web/pages/index.xhtml minus dir/web gives
    // /pages/index.xhtml.
    assertEquals("/pages/index.xhtml", JspDeploymentManager.getInstance().computeRelativeTargetPath(file, facet));
    WebBrowserUrlProvider.BrowserException refused =
      assertThrows(WebBrowserUrlProvider.BrowserException.class, () -> provider.getUrls(new OpenInBrowserRequest(file)));
    // The message is compared with the bundle's own text, so the check does not hang on the
    // wording.
    assertEquals(com.intellij.javaee.J2EEBundle.message("browser.no.suitable.configuration.running"), refused.getMessage());
  }
}
