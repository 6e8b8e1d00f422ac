/*
 * Indexes static include directives in JSP, JSPX and XHTML files and resolves their paths back to
 * files. acceptFile and registerFileTypesUsedForIndexing name the same three file types, and
 * getIncludeInfos scans each such file's text for directives and records their paths with offsets.
 * resolveIncludedFile later turns one recorded path into a file relative to the page that includes
 * it.
 */
package com.intellij.jsp.index;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Consumer;
import com.intellij.util.indexing.FileContent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspIncludeProvider extends FileIncludeProvider {
  @Override
  public @NotNull String getId() {
    // This id names the provider among include providers.
    return "jsp";
  }

  @Override
  public boolean acceptFile(VirtualFile file) {
    FileType fileType = file.getFileType();
    // These must match the types passed to the sink below, or indexed files and accepted files
    // would differ.
    return fileType == StdFileTypes.JSP || fileType == StdFileTypes.JSPX || fileType == StdFileTypes.XHTML;
  }

  @Override
  public void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> fileTypeSink) {
    fileTypeSink.consume(StdFileTypes.JSP);
    fileTypeSink.consume(StdFileTypes.JSPX);
    fileTypeSink.consume(StdFileTypes.XHTML);
  }

  @Override
  public FileIncludeInfo @NotNull [] getIncludeInfos(FileContent fileContent) {
    Project project = fileContent.getProject();
    // Content with no project is parsed against the default project, so a PsiManager is always
    // available.
    if (project == null) project = ProjectManager.getInstance().getDefaultProject();
    final PsiManager psiManager = PsiManager.getInstance(project);
    final List<FileIncludeInfo> list = new ArrayList<FileIncludeInfo>();

    // The second argument is true for JSPX and XHTML content and false for plain JSP. Each
    // directive found is passed to processDirective with its offset in the text.
    new JspDirectiveProcessor(psiManager, !fileContent.getFileType().equals(StdFileTypes.JSP)) {
      @Override
      public void processDirective(XmlTag tag, JspDirectiveKind kind, int offset) {
        // A suffix test matches both the plain directive name and a name such as
        // jsp:directive.include. For a directive with file="header.jspf" at offset 120, the list
        // gets a FileIncludeInfo holding "header.jspf" and 120. Directives without a file
        // attribute are skipped.
        if (tag.getName().endsWith("include")) {
          String path = tag.getAttributeValue("file");
          if (path != null) {
            list.add(new FileIncludeInfo(path, offset));
          }
        }
      }
    }.processDirectives(fileContent.getContentAsText());

    // A file with no matching directives gives an empty array.
    return list.toArray(FileIncludeInfo.EMPTY);
  }

  public @Nullable PsiFileSystemItem resolveIncludedFile(@NotNull FileIncludeInfo info, @NotNull PsiFile context) {
    final PsiFileFactory factory = PsiFileFactory.getInstance(context.getProject());
    // the include path is wrapped in a dummy file so a file reference set can be built over it
    final PsiFileImpl file = (PsiFileImpl)factory.createFileFromText("dummy.txt", FileTypes.PLAIN_TEXT, info.path);
    // Setting context as the original file lets the reference set resolve the path relative to the
    // including page.
    file.setOriginalFile(context);
    FileReferenceSet set = new FileReferenceSet(file) {
      @Override
      protected boolean useIncludingFileAsContext() {
        // Returning false here resolves against the dummy file's own context rather than the files
        // that include it.
        return false;
      }
    };
    return JspUtil.resolveReferenceSet(set, context);
  }

  @Override
  public int getVersion() {
    // This is the stored index version; what getIncludeInfos records and this number need to
    // change together so stale entries are rebuilt.
    return 1;
  }
}
