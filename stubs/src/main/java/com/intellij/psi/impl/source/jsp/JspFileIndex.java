// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.BaseJspFile;

public class JspFileIndex {
  public static JspFileIndex getInstance(Project project) {
    JspFileIndex index = host.Registry.service(JspFileIndex.class);
    return index != null ? index : new JspFileIndex();
  }

  public BaseJspFile[] getIncludedFiles(BaseJspFile file) {
    return new BaseJspFile[0];
  }

  public BaseJspFile[] getIncludingFiles(com.intellij.psi.PsiFile file) {
    return new BaseJspFile[0];
  }

  public BaseJspFile getFirstIncludingFile(com.intellij.psi.PsiFile file) {
    return null;
  }

  public int getFirstIncludeElementForFile(BaseJspFile file, BaseJspFile fileInInclude) {
    return -1;
  }

  public boolean isIncluded(VirtualFile file) {
    return false;
  }

  public boolean isIncludingAnything(VirtualFile file) {
    return false;
  }

  public BaseJspFile[] getIncludingFiles(com.intellij.psi.PsiFile file, java.util.Set<? extends BaseJspFile> recursionProtection) {
    return getIncludingFiles(file);
  }

  @SuppressWarnings("unchecked")
  public com.intellij.openapi.util.Pair<BaseJspFile, Integer>[] getIncludingFilesWithIncludeDirectiveOffsets(BaseJspFile file) {
    return new com.intellij.openapi.util.Pair[0];
  }

  /** Runs the processor on the pages that include the file, while it returns true; the stand-in knows none. */
  public boolean processIncludingFiles(com.intellij.psi.PsiFile file, JspFileProcessor processor) {
    return true;
  }

  /** Runs the processor on the files the page includes, while it returns true; the stand-in knows none. */
  public boolean processIncludedFiles(BaseJspFile file, JspFileProcessor processor) {
    return true;
  }

  public interface JspFileProcessor {
    boolean process(BaseJspFile file, int includeDirectiveOffset, boolean isInclude);
  }

  /** Runs the processor on the files the file includes (with the pages that include it, unless includes only). */
  public void traverseIncludesGraph(BaseJspFile file, JspFileProcessor processor, boolean includesOnly) {
    for (BaseJspFile included : getIncludedFiles(file)) {
      if (!processor.process(included, getFirstIncludeElementForFile(file, included), true)) return;
    }
  }
}
