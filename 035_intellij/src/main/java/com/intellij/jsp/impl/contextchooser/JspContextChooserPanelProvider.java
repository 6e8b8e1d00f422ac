/*
 * Decides whether the editor's extra settings panel for a file offers a JSP context chooser.
 * createConfigurable looks at the file's language and returns a JspContextChooserPanel built from
 * the project's JspContextManager, or null when the file does not qualify. JSP and JSPX files
 * always qualify, while HTML and XHTML files also need a web facet, a place inside its web roots
 * and a parent web directory.
 */
package com.intellij.jsp.impl.contextchooser;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.openapi.editor.HectorComponentPanel;
import com.intellij.openapi.editor.HectorComponentPanelsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspContextManager;
import com.intellij.psi.jsp.BaseJspFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class JspContextChooserPanelProvider implements HectorComponentPanelsProvider {
    @Override
    public @Nullable HectorComponentPanel createConfigurable(@NotNull final PsiFile file) {
        final Language language = file.getLanguage();
        final boolean isJsp = (JSPXLanguage.INSTANCE == language || NewJspLanguage.INSTANCE == language);
        if (isJsp || HTMLLanguage.INSTANCE == language || XHTMLLanguage.INSTANCE == language) {
            final Project project = file.getProject();
            final JspContextManager contextManager = JspContextManager.getInstance(project);
            // The candidate context files are looked up before the web-root test, so they are
            // fetched even for an HTML file that then gets no panel.
            final BaseJspFile[] contextFiles = contextManager.getSuitableContextFiles(file);
            final WebFacet webFacet = WebUtil.getWebFacet(file);
            // HTML/XHTML files get the panel only when they live inside a web root
            if (isJsp || (webFacet != null && WebUtil.isInsideWebRoots(file.getVirtualFile(), webFacet.getWebRoots())
                            && WebUtil.getWebUtil().getParentWebDirectory(file) != null)) {
                return new JspContextChooserPanel(file, contextFiles, contextManager);
            }
        }

        return null;
    }
}
