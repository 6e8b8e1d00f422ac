/*
 * Records which AMD entry scripts an HTML page pulls in, so the platform's include index can link
 * the page to them. Only HTML and XHTML files that the JavaScript index also accepts are
 * considered. A quick text search for "data-main" lets most pages skip parsing. Pages that contain
 * it are walked as XML PSI, and each script tag's data-main value becomes an include path with
 * ".js" appended.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.XmlRecursiveElementWalkingVisitor;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSAmdFileIncludeProvider extends FileIncludeProvider {

  @Override
  @NotNull
  public String getId() {
    return "js.amd";
  }

  @Override
  public boolean acceptFile(@NotNull VirtualFile file) {
    return HtmlUtil.isHtmlFile(file) && JavaScriptIndex.ourIndexedFilesFilter.acceptInput(file);
  }

  @Override
  public void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> fileTypeSink) {
    fileTypeSink.consume(StdFileTypes.HTML);
    fileTypeSink.consume(StdFileTypes.XHTML);
  }

  @Override
  public FileIncludeInfo @NotNull [] getIncludeInfos(@NotNull FileContent content) {
    // The plain text scan runs before the PSI is built, so a page that never contains the
    // substring costs no parse and yields no includes.
    if (CharArrayUtil.indexOf(content.getContentAsText(), "data-main", 0) == -1) {
      return FileIncludeInfo.EMPTY;
    }
    PsiFile psiFile = content.getPsiFile();
    if (psiFile instanceof XmlFile) {
      return getIncludeInfos((XmlFile)psiFile);
    }
    return FileIncludeInfo.EMPTY;
  }

  private static FileIncludeInfo[] getIncludeInfos(XmlFile xmlFile) {
    final List<FileIncludeInfo> result = new ArrayList<FileIncludeInfo>();
    xmlFile.acceptChildren(new XmlRecursiveElementWalkingVisitor() {
      @Override
      public void visitXmlTag(XmlTag tag) {
        // The tag name is compared ignoring case, so SCRIPT and Script count as well.
        if ("script".equalsIgnoreCase(tag.getName())) {
          final String src = tag.getAttributeValue("data-main");
          // A missing or empty attribute adds nothing; for example, data-main="js/app" adds the
          // include "js/app.js".
          if (!StringUtil.isEmpty(src)) {
            result.add(new FileIncludeInfo(src + ".js"));
          }
        }
        // Calling super keeps the walk going into child tags, so script tags nested at any depth
        // are found.
        super.visitXmlTag(tag);
      }

      @Override
      public void visitElement(@NotNull PsiElement element) {
        // Only XML-language elements are descended into, so content in other languages embedded in
        // the page is not walked.
        if (element.getLanguage() instanceof XMLLanguage) {
          super.visitElement(element);
        }
      }
    });
    return result.toArray(FileIncludeInfo.EMPTY);
  }
}
