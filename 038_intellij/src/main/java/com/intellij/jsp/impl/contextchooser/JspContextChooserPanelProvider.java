/*
 * Decides, per PSI file, whether the editor's Hector panel gets a JSP context chooser. JSP and
 * JSPX files always get one. HTML and XHTML files get one only when a web facet exists, the file
 * lies inside its web roots and a parent web directory is found. Any other language gets null.
 */
package com.intellij.jsp.impl.contextchooser;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.jsp.BaseJspFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspContextChooserPanelProvider implements HectorComponentPanelsProvider{
  private final JspContextManager myContextManager;

  public JspContextChooserPanelProvider(final JspContextManager contextManager) {
    myContextManager = contextManager;
  }

  @Nullable
  public HectorComponentPanel createConfigurable(@NotNull final PsiFile file) {
    final Language language = file.getLanguage();
    final boolean isJsp = StdLanguages.JSPX == language || StdLanguages.JSP == language;

    if ((isJsp || StdLanguages.HTML == language || StdLanguages.XHTML == language)) {
      final BaseJspFile[] contextFiles = myContextManager.getSuitableContextFiles(file);
      final WebFacet webFacet = WebUtil.getWebFacet(file);
      // The && chain short-circuits, so a missing facet stops the check before its web roots or
      // the parent web directory are looked up.
      if(isJsp || (webFacet != null && WebUtil.isInsideWebRoots(file.getVirtualFile(),webFacet.getWebRoots()) && WebUtil.getWebUtil().getParentWebDirectory(file) != null)) {
        return new JspContextChooserPanel(file, contextFiles, myContextManager);
      }
    }
    return null;
  }
}
