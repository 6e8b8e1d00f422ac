/*
 * Adds an action that creates beans.xml from a file template. update shows the action only when
 * the module in the data context has CDI and a selected WEB-INF or META-INF directory lacks
 * beans.xml. actionPerformed then picks the 1.1 or 1.0 template by the module's CDI version and
 * creates the file in the first selected directory. Selected directories always come from the IDE
 * view in the data context.
 */
package com.intellij.cdi.actions;

import com.intellij.CommonBundle;
import com.intellij.cdi.resources.CdiBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiVersion;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;

import icons.JavaUltimateIcons;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateBeansXmlAction extends AnAction {
  public CreateBeansXmlAction() {
    super(CdiBundle.message("new.beans.xml.file.action.name"),
          CdiBundle.message("new.beans.xml.file.action.description"),
          JavaUltimateIcons.Cdi.Cdi);
  }

  /**
   * Creates beans.xml only in the first selected directory. Any failure from template creation is
   * shown to the user in an error dialog.
   */
  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    final PsiDirectory[] directories = getSelectedDirectories(e.getDataContext());
    // The template gets no custom variables, only whatever the template engine supplies by itself.
    final Map<String, Object> map = new HashMap<String, Object>();

    // With no IDE view or an empty selection the array is empty and the action does nothing.
    if (directories.length > 0) {
      final FileTemplateManager manager = FileTemplateManager.getInstance(directories[0].getProject());
      final FileTemplate template = manager.getJ2eeTemplate(chooseTemplate(e.getDataContext()));
      try {
        FileTemplateUtil.createFromTemplate(template, "beans.xml", map, directories[0], null);
      }
      catch (Exception ex) {
        // Falls back to toString when the exception carries no message, so the dialog never shows
        // blank text.
        Messages.showErrorDialog(directories[0].getProject(), ex.getMessage() != null ? ex.getMessage() : ex.toString(),
                                 CommonBundle.getErrorTitle());
      }
    }
  }

  private static String chooseTemplate(final DataContext context) {
    final Module module = LangDataKeys.MODULE.getData(context);
    return chooseFileTemplate(module);
  }

  @NotNull
  public static String chooseFileTemplate(@Nullable final Module module) {
    // Example: a module with CDI 1.1 gets "cdi.beans_1_1.xml". When the check fails, the 1.0
    // template is used.
    if (CdiCommonUtils.isCdiInstalled(module, CdiVersion.CDI_1_1))
      return CdiTemplatesFactory.BEANS_XML_1_1;
    else
      return CdiTemplatesFactory.BEANS_XML_1_0;
  }

  /**
   * Any qualifying directory that already holds beans.xml returns false at once, even if another
   * qualifying directory lacks one. Example: selecting WEB-INF without beans.xml and META-INF with
   * one gives false in either order. Selecting only ordinary directories leaves isAvailable false.
   */
  protected boolean isAvailable(final DataContext dataContext) {
    final Module module = LangDataKeys.MODULE.getData(dataContext);
    if (module == null || !CdiCommonUtils.isCdiInstalled(module))
      return false;

    boolean isAvailable = false;
    final PsiDirectory[] dirs = getSelectedDirectories(dataContext);
    for (PsiDirectory dir : dirs) {
      // Only the directory name is compared, so a WEB-INF or META-INF directory anywhere
      // qualifies. Null entries are skipped.
      if (dir != null && (dir.getName().equals("WEB-INF") || dir.getName().equals("META-INF"))) {
        PsiFile file = dir.findFile("beans.xml");
        if (file != null)
          return false;
        else
          isAvailable = true;
      }
    }
    return isAvailable;
  }

  @NotNull
  private static PsiDirectory[] getSelectedDirectories(@NotNull final DataContext dataContext) {
    final IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
    // Returning an empty array instead of null lets callers test the length without a null check.
    return view != null ? view.getDirectories() : PsiDirectory.EMPTY_ARRAY;
  }

  public void update(@NotNull final AnActionEvent e) {
    final DataContext dataContext = e.getDataContext();
    final Presentation presentation = e.getPresentation();

    final boolean enabled = isAvailable(dataContext);
    // A false result hides the action entirely rather than just greying it out.
    presentation.setEnabledAndVisible(enabled);
  }
}
