/*
 * Creates the servlet's application context file when the fix is applied. applyFix fills the J2EE
 * file template named spring-ws-config.xml into the WEB-INF directory given at construction. The
 * new file takes the name that SpringWebServicesUtil.getApplicationContextFileName derives from
 * the servlet name. getName shows that same derived name in its label, so the offered label and
 * the created file name agree.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.spring.ws.SpringWebServicesBundle;
import com.intellij.spring.ws.util.SpringWebServicesUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the message dispatcher servlet's application context, "servletName-servlet.xml", in WEB-INF from the
 * Spring configuration template that the part's new-file action uses.
 */
public class CreateSpringWebServiceApplicationContextFix implements LocalQuickFix {
  private static final Logger LOG = Logger.getInstance(CreateSpringWebServiceApplicationContextFix.class);

  /**
   * Input to getApplicationContextFileName both in the label and when creating the file.
   */
  private final String myServletName;
  /**
   * The directory the new file is created in.
   */
  private final PsiDirectory myWebInfDirectory;

  public CreateSpringWebServiceApplicationContextFix(@NotNull String servletName, @NotNull PsiDirectory webInfDirectory) {
    myServletName = servletName;
    myWebInfDirectory = webInfDirectory;
  }

  @Override
  public @NotNull String getName() {
    return SpringWebServicesBundle.message("CreateSpringWebServiceApplicationContextFix.name",
                                           SpringWebServicesUtil.getApplicationContextFileName(myServletName));
  }

  @Override
  public @NotNull String getFamilyName() {
    return SpringWebServicesBundle.message("CreateSpringWebServiceApplicationContextFix.family.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    FileTemplate template = FileTemplateManager.getInstance(project).getJ2eeTemplate("spring-ws-config.xml");
    try {
      // The properties argument is null, so nothing beyond what createFromTemplate supplies itself
      // is passed to the template.
      FileTemplateUtil.createFromTemplate(template, SpringWebServicesUtil.getApplicationContextFileName(myServletName), null, myWebInfDirectory);
    }
    catch (Exception e) {
      // Any exception from template lookup or creation is logged as an error rather than rethrown
      // out of applyFix.
      LOG.error(e);
    }
  }
}
