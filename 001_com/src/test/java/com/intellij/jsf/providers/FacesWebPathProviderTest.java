package com.intellij.jsf.providers;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceProviderBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A Faces URL in a web module whose web.xml maps the Faces servlet to "*.faces": the registered servlet path provider
 * hands it to the registered JSF provider, whose reference is the page under the default ".jsp" suffix; a URL that no
 * mapping takes gets no servlet path.
 */
class FacesWebPathProviderTest {
  @Test
  void facesUrlLeadsToThePageFile(@TempDir Path dir) throws Exception {
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    Files.writeString(web.resolve("WEB-INF/web.xml"), """
      <web-app xmlns="http://xmlns.jcp.org/xml/ns/javaee" version="3.1">
        <servlet>
          <servlet-name>Faces Servlet</servlet-name>
          <servlet-class>javax.faces.webapp.FacesServlet</servlet-class>
        </servlet>
        <servlet-mapping>
          <servlet-name>Faces Servlet</servlet-name>
          <url-pattern>*.faces</url-pattern>
        </servlet-mapping>
      </web-app>
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      facet.addWebRoot(LocalFileSystem.getInstance().findFileByNioFile(web), "/");
      ((WebFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA, web.resolve("WEB-INF/web.xml").toUri().toString());
      XmlFile webXml = (XmlFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(web.resolve("WEB-INF/web.xml")));
      XmlTag element = webXml.getRootTag();

      PathReferenceProviderBase servlets = (PathReferenceProviderBase)Registry.<Object>extensions("com.intellij.pathReferenceProvider").stream()
        .filter(p -> p.getClass().getName().equals("com.intellij.javaee.web.ServletPathReferenceProvider")).findFirst().orElseThrow();
      // the Faces servlet's extension mapping: the URL stands for the page with the default suffix, made by the JSF provider
      PathReference home = servlets.getPathReference("/pages/home.faces", element);
      assertEquals("/pages/home.jsp", home.getPath());
      assertTrue(home.getClass().getName().startsWith(FacesWebPathProvider.class.getName()));
      // only the URL's ending is the mapping: a folder whose name ends in its letters stays as it is
      assertEquals("/xfaces/home.jsp", servlets.getPathReference("/xfaces/home.faces", element).getPath());
      // a URL that no servlet mapping takes is no servlet path
      assertNull(servlets.getPathReference("/pages/home.html", element));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
