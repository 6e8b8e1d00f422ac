// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.scope.PsiScopeProcessor;

/** The pages chosen as the context of included JSP files: the registered manager. */
public class JspContextManager {
  public static JspContextManager getInstance(Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, JspContextManager.class);
  }

  public JspFile getConfiguredContextFile(PsiFile file) {
    return null;
  }

  public void setContextFile(PsiFile file, BaseJspFile contextFile) {
  }

  public BaseJspFile getContextFile(PsiFile file) {
    return null;
  }

  /** The top of the file's chain of context pages (the file itself where it has none). */
  public BaseJspFile getRootContextFile(BaseJspFile file) {
    java.util.Set<BaseJspFile> seen = new java.util.HashSet<>();
    BaseJspFile root = file;
    for (BaseJspFile context = getContextFile(root); context != null && seen.add(context); context = getContextFile(context)) {
      root = context;
    }
    return root;
  }

  public BaseJspFile[] getSuitableContextFiles(PsiFile file) {
    return new BaseJspFile[0];
  }

  public boolean processContextElements(FileViewProvider fileViewProvider, PsiScopeProcessor processor) {
    return true;
  }
}
