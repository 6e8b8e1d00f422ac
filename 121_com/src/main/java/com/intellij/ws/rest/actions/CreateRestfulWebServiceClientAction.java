/*
 * Creates a RESTful web service client class from the "default.webservice.rs.client.java" default
 * client code, with the chosen package and class name. One bundle key gives the action's text, its
 * description and its kind name, and the icon is the web service client icon. Availability
 * requires the base check, a module in the context and a REST library in that module.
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

public class CreateRestfulWebServiceClientAction extends AbstractCreateWebServiceAction {

    public static final String RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY = "restful.client.service.display.name";

    public CreateRestfulWebServiceClientAction() {
        super(RSBundle.messagePointer(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY),
                RSBundle.messagePointer(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY), AllIcons.Javaee.WebServiceClient);
    }

    @Override
    protected String getKindName() {
        return RSBundle.message(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY);
    }

    @Override
    protected String buildText(final String packageQName, final String className, final PsiFile current) {
        return CommonWsUtils.getDefaultClientCode(current.getProject(), packageQName, className,
                                                  "default.webservice.rs.client.java");
    }

    @Override
    protected boolean isAvailable(DataContext dataContext) {
        final Module module = LangDataKeys.MODULE.getData(dataContext);
        // A null module short-circuits before hasRestLibrary is called, so the library lookup
        // never receives null.
        return super.isAvailable(dataContext) && module != null && RSUtils.hasRestLibrary(module);
    }
}
