package com.intellij.javaee.module.view.web;

import com.intellij.ide.IdeView;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;

/** The web page create actions (JSP, JSF) are offered in a folder under a web facet's web root. */
public final class WebPageActionGroup {
  private WebPageActionGroup() {
  }

  public static boolean isAvailable(DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    if (project == null || view == null) return false;
    for (PsiDirectory directory : view.getDirectories()) {
      if (WebUtil.findFacetByFileUnderWebRoot(directory.getVirtualFile(), project) != null) return true;
    }
    return false;
  }
}
