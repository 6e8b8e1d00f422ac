/*
 * Builds a module in a temporary folder with a web facet rooted at its web folder, then reads that
 * facet's web.xml from disk and runs two registered extensions over it. Each extension's output is
 * turned into text and compared with a one-entry list: the inspection's as the reported elements,
 * and the annotator's as the marked text plus its tooltip.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeInsight.daemon.impl.AnnotationHolderImpl;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.ws.annotators.SpringWebServiceDispatcherServletGutterAnnotator;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered message-dispatcher inspection on the web.xml of a module's web facet: the servlet whose
 * WEB-INF/NAME-servlet.xml is a Spring beans file is fine; the one whose file of that name is no Spring XML is reported.
 * The registered gutter annotator puts its icon, with its tooltip, on the first servlet's name only.
 */
class SpringMessageDispatcherContextFileTest {
  @Test
  void aServletWhoseSpringContextFileExistsIsNotReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    // WEB-INF sits under web, which becomes the facet's web root below, so each servlet's
    // NAME-servlet.xml lies at WEB-INF under that root.
    Path webInf = Files.createDirectories(dir.resolve("web/WEB-INF"));
    Files.writeString(webInf.resolve("web.xml"), """
      <web-app>
        <servlet><servlet-name>orders</servlet-name>
          <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet>
        <servlet><servlet-name>stock</servlet-name>
          <servlet-class>org.springframework.ws.transport.http.MessageDispatcherServlet</servlet-class></servlet>
      </web-app>
      """);
    Files.writeString(webInf.resolve("orders-servlet.xml"), "<beans xmlns=\"http://www.springframework.org/schema/beans\"/>");
    // stock-servlet.xml exists but its root tag has no Spring beans namespace, so a file of the
    // right name is not enough on its own.
    Files.writeString(webInf.resolve("stock-servlet.xml"), "<stock/>");
    Module module = ModuleManager.getInstance(Registry.project()).newModule("ws-orders", dir);
    try {
      // Adds the facet with no underlying facet; the cast to WebFacetImpl is needed for
      // addWebRootNoFire.
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      facet.addWebRootNoFire(dir.resolve("web").toUri().toString(), "/");
      // The file is taken from disk rather than made from text, so it lies under the module and
      // its facet's web root.
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(webInf.resolve("web.xml")));
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringMessageDispatcherWebXmlInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // Problems sit on the servlet-name tag, so their text names the servlet that was reported.
      assertEquals(List.of("<servlet-name>stock</servlet-name>"),
                   inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream().map(p -> p.getPsiElement().getText()).toList());

      Annotator annotator = Registry.<Object>extensions("com.intellij.annotator").stream()
        .filter(SpringWebServiceDispatcherServletGutterAnnotator.class::isInstance).map(Annotator.class::cast).findFirst().orElseThrow();
      AnnotationHolderImpl holder = new AnnotationHolderImpl();
      // The annotator is run on each servlet tag in turn, and all annotations collect in the one
      // holder.
      for (XmlTag servlet : ((XmlFile)file).getRootTag().findSubTags("servlet")) holder.runAnnotatorWithContext(servlet, annotator);
      // Each annotation's offsets are cut from the whole file's text, which shows the icon is on
      // the servlet-name tag of orders and nowhere on stock.
      assertEquals(List.of("<servlet-name>orders</servlet-name>: Go to the application context of the message dispatcher servlet"),
                   holder.stream().map(a -> file.getText().substring(a.getStartOffset(), a.getEndOffset()) + ": " + a.getTooltip()).toList());
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }
}
