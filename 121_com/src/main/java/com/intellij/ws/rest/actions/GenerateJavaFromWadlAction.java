/*
 * Opens the dialog that generates Java sources from a WADL description, passing the current
 * project, module and any selected .wadl file. The action is visible only when the context module,
 * together with its libraries, contains the wadl2java Main class that the dialog later runs.
 */
package com.intellij.ws.rest.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.utils.BaseWSFromFileAction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateJavaFromWadlAction extends BaseWSFromFileAction{
    @NonNls public static final String WADL_2_JAVA_FQN = "org.jvnet.ws.wadl2java.Main";

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        VirtualFile wadl = e.getData(CommonDataKeys.VIRTUAL_FILE);
        // A selected file whose extension is not "wadl", or that has no extension, is dropped, so
        // the dialog opens with no URL preselected.
        if (wadl != null && !"wadl".equals(wadl.getExtension())) {
            wadl = null;
        }
        new GenerateJavaFromWadlDialog(getEventProject(e), e.getData(LangDataKeys.MODULE), wadl).show();
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Hidden by default, so a missing module or an unresolved Main class both leave the action
        // hidden.
        e.getPresentation().setVisible(false);
        final Module module = e.getData(LangDataKeys.MODULE);
        if (module != null) {
            final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(module.getProject());
            final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithLibrariesScope(module);
            e.getPresentation().setVisible(psiFacade.findClass(WADL_2_JAVA_FQN, searchScope) != null);
        }
    }
}
