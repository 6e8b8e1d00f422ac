package com.intellij.jsp.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.util.indexing.FileContent;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered include provider on a page, as the host's include index hands it a file's content: the file of each
 * include directive, in either syntax, with where it stands; other directives and an include without a file are not
 * recorded.
 */
class JspIncludeProviderTest {
  @Test
  void recordsTheFileOfEachIncludeDirective() throws Exception {
    Launcher.load();
    FileIncludeProvider provider = Registry.<Object>extensions("com.intellij.psi.impl.include.FileIncludeProvider").stream()
      .filter(JspIncludeProvider.class::isInstance).map(FileIncludeProvider.class::cast).findFirst().orElseThrow();
    String page = "<%@ page contentType=\"text/html\" %>\n<%@ include file=\"header.jspf\" %>\n<%@ include %>\n" +
                  "<body><jsp:directive.include file='/WEB-INF/footer.jspf'/></body>";
    FileIncludeInfo[] infos = provider.getIncludeInfos(new FileContent() {
      @Override
      public CharSequence getContentAsText() {
        return page;
      }

      @Override
      public FileType getFileType() {
        return StdFileTypes.JSP;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }
    });
    assertEquals(2, infos.length);
    assertEquals("header.jspf", infos[0].path);
    assertEquals(page.indexOf("<%@ include file"), infos[0].offset);
    assertEquals("/WEB-INF/footer.jspf", infos[1].path);
  }
}
