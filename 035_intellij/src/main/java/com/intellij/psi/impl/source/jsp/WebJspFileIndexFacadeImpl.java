/*
 * Answers JSP include questions for the web validation layer by forwarding each call to the
 * project's JspFileIndex, which it fetches anew on every call instead of keeping a reference.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.validation.WebJspFileIndexFacade;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.BaseJspFile;

public class WebJspFileIndexFacadeImpl extends WebJspFileIndexFacade {
  private final Project myProject;

  public WebJspFileIndexFacadeImpl(Project project) {
    myProject = project;
  }

  @Override
  public BaseJspFile[] getIncludedFiles(final BaseJspFile file) {
    return JspFileIndex.getInstance(myProject).getIncludedFiles(file);
  }

  @Override
  public boolean isIncluded(final VirtualFile file) {
    return JspFileIndex.getInstance(myProject).isIncluded(file);
  }
}
