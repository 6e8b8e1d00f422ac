/*
 * Creates a new RESTful web service class from the "rest.webservice.java" file template, filling
 * in the chosen package and class name. One bundle key supplies the action's text, its description
 * and its kind name. The action is offered only when the base availability check passes and the
 * context module has a REST library.
 */
package com.intellij.ws.rest.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.ws.actions.create.AbstractCreateWebServiceAction;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.utils.RSUtils;
import com.intellij.ws.utils.CommonWsUtils;

public class CreateRestfulWebServiceAction extends AbstractCreateWebServiceAction {

  public static final String RESTFUL_SERVICE_DISPLAY_NAME_KEY = "restful.service.display.name";
  public CreateRestfulWebServiceAction() {
    super(RSBundle.messagePointer(RESTFUL_SERVICE_DISPLAY_NAME_KEY),
          RSBundle.messagePointer(RESTFUL_SERVICE_DISPLAY_NAME_KEY), AllIcons.Javaee.WebService);
  }

  @Override
  protected String getKindName() {
    return RSBundle.message(RESTFUL_SERVICE_DISPLAY_NAME_KEY);
  }

  @Override
  protected String buildText(final String packageQName, final String className, final PsiFile current) {
    // Template parameters are passed as alternating name and value entries: PACKAGE_NAME, then its
    // value, then CLASS_NAME, then its value.
    return CommonWsUtils.getFromFileTemplateWithCustomParameters(current.getProject(), "rest.webservice.java",
                                                                 new String[]{"PACKAGE_NAME", packageQName, "CLASS_NAME", className});
  }

  @Override
  protected boolean isAvailable(DataContext dataContext) {
    final Module module = LangDataKeys.MODULE.getData(dataContext);
    return super.isAvailable(dataContext) && module != null && RSUtils.hasRestLibrary(module);
  }
}
