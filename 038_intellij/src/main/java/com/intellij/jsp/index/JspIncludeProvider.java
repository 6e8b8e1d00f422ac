/*
 * Feeds the include index for JSP, JSPX and XHTML files and resolves the indexed paths back to
 * files. getIncludeInfos runs a JspDirectiveProcessor over the file text. For each directive whose
 * name ends in include, it records the file attribute together with its offset.
 * resolveIncludedFile later turns one such recorded path into a file reference relative to the
 * including file.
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
  @NotNull
  public String getId() {
    return "jsp";
  }

  public boolean acceptFile(final VirtualFile file) {
    final FileType type = file.getFileType();
    return type == StdFileTypes.JSP || type == StdFileTypes.JSPX || type == StdFileTypes.XHTML;
  }

  public void registerFileTypesUsedForIndexing(@NotNull final Consumer<FileType> fileTypeSink) {
    fileTypeSink.consume(StdFileTypes.JSP);
    fileTypeSink.consume(StdFileTypes.JSPX);
    fileTypeSink.consume(StdFileTypes.XHTML);
  }

  @NotNull
  public FileIncludeInfo[] getIncludeInfos(final FileContent inputData) {
    Project project = inputData.getProject();
    // Content with no project falls back to the default project, so a PsiManager is still
    // available for parsing directives.
    if(project == null) project = ProjectManager.getInstance().getDefaultProject();
    final PsiManager psiManager = PsiManager.getInstance(project);
    final List<FileIncludeInfo> includes = new ArrayList<FileIncludeInfo>();
    // Every type except JSP, so both JSPX and XHTML, goes down the processor's XML parsing path.
    final JspDirectiveProcessor processor = new JspDirectiveProcessor(psiManager, !inputData.getFileType().equals(StdFileTypes.JSP)) {
      public void processDirective(final XmlTag directive, final JspDirectiveKind directiveKind, final int offset) {
        final String name = directive.getName();
        // Matches by name suffix, so any directive tag name ending in include counts; include
        // directives without a file attribute are skipped.
        if(name.endsWith("include")) {
          final String filePath = directive.getAttributeValue("file");
          if(filePath != null) {
            includes.add(new FileIncludeInfo(filePath, offset));
          }
        }
      }
    };
    processor.processDirectives(inputData.getContentAsText());
    // Returns the shared empty array's type when nothing was found, so callers never receive null.
    return includes.toArray(FileIncludeInfo.EMPTY);
  }

  @Nullable
  public PsiFileSystemItem resolveIncludedFile(@NotNull final FileIncludeInfo info, @NotNull final PsiFile context) {
    final PsiFileFactory factory = PsiFileFactory.getInstance(context.getProject());
    // The path is wrapped in a throwaway plain-text file whose original file is the context, which
    // gives FileReferenceSet an element to read the path from.
    final PsiFileImpl psiFile = (PsiFileImpl)factory.createFileFromText("dummy.txt", FileTypes.PLAIN_TEXT, info.path);
    psiFile.setOriginalFile(context);
    final FileReferenceSet fileReferenceSet = new FileReferenceSet(psiFile) {
                protected boolean useIncludingFileAsContext() {
                  return false;
                }
              };
    // Resolution is handed to JspUtil with the real including file, so relative paths are resolved
    // against it rather than against the dummy text file.
    return JspUtil.resolveReferenceSet(fileReferenceSet, context);
  }

  public int getVersion() {
    return 1;
  }
}
