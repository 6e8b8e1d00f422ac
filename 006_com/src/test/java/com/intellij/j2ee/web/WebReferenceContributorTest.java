/*
 * Runs the registered web reference contributor through the references the host gives an attribute
 * value. A page.xml with four tags is parsed, and the relative path "pages/list.xml" must resolve
 * to the file beside it for the JSTL core url and import tags. The same path gives no references
 * on c:out, or on a url tag in another namespace.
 */
package com.intellij.j2ee.web;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered web reference contributor, as the host asks an attribute value for its references. */
class WebReferenceContributorTest {
  @Test
  void givesTheUrlsOfJstlTagsFileReferences(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("pages"));
    Files.writeString(dir.resolve("pages/list.xml"), "<list/>");
    // The x prefix is bound to another namespace, so the last tag has the local name url but lies
    // outside JSTL core.
    Files.writeString(dir.resolve("page.xml"), """
      <page xmlns:c="http://java.sun.com/jsp/jstl/core" xmlns:x="urn:other">
        <c:url value="pages/list.xml"/>
        <c:import url="pages/list.xml"/>
        <c:out value="pages/list.xml"/>
        <x:url value="pages/list.xml"/>
      </page>
      """);
    VirtualFile page = LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("page.xml").toFile());
    // getSubTags returns the tags in document order, so indexes 0 to 3 are c:url, c:import, c:out
    // and x:url.
    XmlTag[] tags = ((XmlFile)PsiManager.getInstance(Registry.project()).findFile(page)).getDocument().getRootTag().getSubTags();

    PsiReference[] url = tags[0].getAttribute("value").getValueElement().getReferences();
    // The value yields two references, and only the second, not the first, is expected to resolve
    // to list.xml itself.
    assertEquals(2, url.length);
    assertEquals("list.xml", ((PsiFile)url[1].resolve()).getName());
    // The import tag's path sits in its url attribute, not its value, and again its second
    // reference resolves to the file.
    assertEquals("list.xml", ((PsiFile)tags[1].getAttribute("url").getValueElement().getReferences()[1].resolve()).getName());
    // only url's value and import's and redirect's url, and only in the JSTL core namespace
    assertEquals(0, tags[2].getAttribute("value").getValueElement().getReferences().length);
    assertEquals(0, tags[3].getAttribute("value").getValueElement().getReferences().length);
  }
}
