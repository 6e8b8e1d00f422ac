/*
 * Builds a module with a web facet whose descriptor and web root live in a temporary folder. It
 * then asks PathReferenceManager for references on each href of a page inside the web root. Each
 * link records the servlet-name of the mapping its single reference resolves to. When there is not
 * exactly one reference, or it resolves to nothing, the link records how many references there
 * were. The result list names the servlet chosen for every path, in page order.
 */
package com.intellij.javaee.web;

import com.intellij.facet.FacetManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered servlet path provider: a page's paths resolve to the servlet mappings of the module's web.xml. */
class ServletPathReferenceProviderTest {
  /** An exact pattern wins, then the longest path pattern, then an extension pattern; a leading slash is implied. */
  @Test
  void resolvesEachPathToTheMappingThatTakesIt(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module module = ModuleManager.getInstance(Registry.project()).newModule("links", dir);
    Path web = Files.createDirectories(dir.resolve("web"));
    Path webXml = Files.writeString(Files.createDirectories(web.resolve("WEB-INF")).resolve("web.xml"), """
      <web-app>
        <servlet><servlet-name>home</servlet-name><servlet-class>a.Home</servlet-class></servlet>
        <servlet><servlet-name>admin</servlet-name><servlet-class>a.Admin</servlet-class></servlet>
        <servlet><servlet-name>users</servlet-name><servlet-class>a.Users</servlet-class></servlet>
        <servlet><servlet-name>front</servlet-name><servlet-class>a.Front</servlet-class></servlet>
        <servlet-mapping><servlet-name>home</servlet-name><url-pattern>/</url-pattern></servlet-mapping>
        <servlet-mapping><servlet-name>admin</servlet-name><url-pattern>/admin/*</url-pattern></servlet-mapping>
        <servlet-mapping><servlet-name>users</servlet-name><url-pattern>/admin/users/*</url-pattern></servlet-mapping>
        <servlet><servlet-name>report</servlet-name><servlet-class>a.Report</servlet-class></servlet>
        <servlet-mapping><servlet-name>front</servlet-name><url-pattern>*.do</url-pattern></servlet-mapping>
        <servlet-mapping><servlet-name>report</servlet-name><url-pattern>/report.do</url-pattern></servlet-mapping>
      </web-app>
      """);
    Path page = Files.writeString(web.resolve("links.xml"), """
      <links><a href="/admin/users/list"/><a href="admin/stats"/><a href="/admin/start.do"/><a href="/report.do"/><a href="/list.do"/><a href="/about"/></links>
      """);
    // Loads facet state directly: web.xml as the deployment descriptor and the web folder as the
    // root at /, so the page lies under the web root.
    FacetManager.getInstance(module).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager">
        <facet type="web" name="Web">
          <configuration>
            <descriptors><deploymentDescriptor name="web.xml" url="%s"/></descriptors>
            <webroots><root url="%s" relative="/"/></webroots>
          </configuration>
        </facet>
      </component>
      """.formatted(webXml.toUri(), web.toUri()))).getRootElement());

    XmlFile file = (XmlFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(page));
    List<String> servlets = new ArrayList<>();
    for (XmlTag link : file.getDocument().getRootTag().getSubTags()) {
      PsiReference[] references = PathReferenceManager.getInstance().createReferences(link.getAttribute("href").getValueElement(), false);
      // Only a lone reference is resolved; the element it resolves to is the servlet-mapping tag,
      // whose servlet-name text is recorded.
      PsiElement mapping = references.length == 1 ? references[0].resolve() : null;
      servlets.add(mapping == null ? references.length + " references" : ((XmlTag)mapping).getSubTagText("servlet-name"));
    }
    // a path that only the default servlet takes gets no servlet reference
    assertEquals(List.of("users", "admin", "admin", "report", "front", "0 references"), servlets);
  }
}
