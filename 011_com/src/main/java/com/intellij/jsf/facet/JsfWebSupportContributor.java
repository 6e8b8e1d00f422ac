/*
 * When JSF core is selected in the Java EE wizard, this turns the generated index JSP into an
 * index.xhtml page from the jsf.xhtml template. It also points the run configuration's browser URL
 * at that page.
 */
package com.intellij.jsf.facet;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;

public class JsfWebSupportContributor extends JavaeeFrameworkSupportContributorBase {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jsf.facet.JsfWebSupportContributor");

  @Override
  protected boolean isApplicable(JavaeeFrameworkSupportContributionModel model) {
    return model.isFrameworkSelected(JsfCoreFrameworkType.ID);
  }

  @Override
  protected void setupWebFacet(WebFacet facet, JavaeeFrameworkSupportContributionModel model) {
    // All of this runs only when the wizard produced an index JSP file; otherwise both the page
    // and the run configuration are left alone.
    VirtualFile jspFile = model.getIndexJspFile();
    if (jspFile != null) {
      Project project = facet.getModule().getProject();
      FileTemplate template = FileTemplateManager.getInstance(project).getJ2eeTemplate("jsf.xhtml");
      try {
        // The template is rendered with the project's default properties. An IOException from
        // writing or renaming is only logged, and the browser URL is still rewritten afterwards.
        VfsUtil.saveText(jspFile, template.getText(FileTemplateManager.getInstance(project).getDefaultProperties()));
        jspFile.rename(this, "index.xhtml");
      }
      catch (IOException e) {
        LOG.info(e);
      }

      CommonModel runConfigurationModel = model.getRunConfiguration();
      if (runConfigurationModel != null) {
        String url = runConfigurationModel.getUrlToOpenInBrowser();
        // When no browser URL is set yet, the server model's default URL is used as the base, and
        // index.xhtml is then appended to it as a path segment.
        if (StringUtil.isEmpty(url)) {
          url = runConfigurationModel.getServerModel().getDefaultUrlForBrowser();
        }
        runConfigurationModel.setUrlToOpenInBrowser(DeploymentUtil.appendToPath(url, "index.xhtml"));
      }
    }
  }
}
