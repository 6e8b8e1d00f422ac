/*
 * Adds a new-file action that writes a Spring Web Services XML configuration into the chosen
 * directory from a J2EE file template. The action is offered only when the base file action allows
 * it and the current module has a Spring facet. create then builds the file from the template and
 * returns it as a one-element array.
 */
package com.intellij.spring.ws.actions;

import com.intellij.ide.actions.CreateFileAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.ws.SpringWebServicesBundle;

import icons.SpringApiIcons;

import org.jetbrains.annotations.NotNull;

public class CreateWebServiceConfigAction extends CreateFileAction {
  public CreateWebServiceConfigAction() {
    super(
      SpringWebServicesBundle.message("config.new.file"),
      SpringWebServicesBundle.message("modelVisitor.new.spring.configuration.file"),
      SpringApiIcons.SpringConfig
    );
  }

  @Override
  protected boolean isAvailable(final DataContext dataContext) {
    // Keeps the base action's own availability rules before adding the facet check.
    if (!super.isAvailable(dataContext)) {
      return false;
    }
    final Module module = LangDataKeys.MODULE.getData(dataContext);
    // The module comes from the action's data context, and only a module with a Spring facet gets
    // the action.
    return SpringCommonUtils.hasSpringFacet(module);
  }

  @NotNull
  protected PsiElement[] create(final String newName, final PsiDirectory directory) throws Exception {
    // Looks the template up by name in the project's template manager.
    final FileTemplate template =
      FileTemplateManager.getInstance(directory.getProject()).getJ2eeTemplate("spring-ws-config.xml");

    final String fileName = getFileName(newName);
    final PsiElement psiElement = FileTemplateUtil.createFromTemplate(template, fileName, null, directory);
    final PsiElement[] elements = {psiElement};
    return elements;
  }

  /**
   * Default extension for the file this action creates.
   */
  protected String getDefaultExtension() {
    return "xml";
  }
}
