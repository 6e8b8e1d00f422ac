/*
 * Merges two Run Anything sources for one package manager, npm or yarn: scripts from package.json
 * and plain package-manager commands. Each lookup asks the script provider first and then the
 * command provider, and wraps the result in an NpmAction so the popup works with a single value
 * type. The wrapper records which kind it holds, and getCommand and actionPerformed choose their
 * path by that kind. Scripts run inside runWithPreferredNpmPackage, using the package reference
 * from getPackageRef.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.ide.actions.runAnything.RunAnythingContext;
import com.intellij.ide.actions.runAnything.activity.RunAnythingAnActionProvider;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskRunAction;
import com.intellij.lang.javascript.buildTools.npm.NpmCommandRunAnythingProvider.NpmCommandAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NpmRunAnythingProvider extends RunAnythingAnActionProvider<NpmRunAnythingProvider.NpmAction> {

  public static final String HELP_GROUP_TITLE = "Node.js";

  private final NpmScriptRunAnythingProvider myScriptsProvider;
  private final NpmCommandRunAnythingProvider myCommandProvider;
  @Nls
  private final String myPackageManagerName;

  /**
   * Private, so the nested Npm and Yarn classes are the only subclasses. The name passed in is
   * given to both sub-providers and is also used as the completion group title and the help
   * command.
   */
  private NpmRunAnythingProvider(@NotNull @Nls String packageManagerName) {
    myPackageManagerName = packageManagerName;
    myScriptsProvider = new NpmScriptRunAnythingProvider(packageManagerName);
    myCommandProvider = new NpmCommandRunAnythingProvider(packageManagerName);
  }

  /**
   * True when the pattern is the name itself or the name followed by a space. For example, "npm
   * install" with "npm" is true, "npmx" is false because the next character is not a space, and
   * "np" is false because startsWith fails.
   */
  public static boolean hasPackageNamePrefix(@NotNull String pattern, @NotNull String packageName) {
    return pattern.startsWith(packageName) &&
           (pattern.length() == packageName.length() || pattern.charAt(packageName.length()) == ' ');
  }

  @Nullable
  @Override
  public NpmAction findMatchingValue(@NotNull DataContext dataContext, @NotNull String pattern) {
    // Scripts take precedence, so a pattern that matches both a script and a command resolves to
    // the script.
    final JsbtTaskRunAction value = myScriptsProvider.findMatchingValue(dataContext, pattern);
    if (value != null) {
      return new NpmAction(value);
    }
    final NpmCommandAction commandAction = myCommandProvider.findMatchingValue(dataContext, pattern);
    return commandAction != null ? new NpmAction(commandAction) : null;
  }

  @NotNull
  @Override
  public Collection<NpmAction> getValues(@NotNull DataContext dataContext, @NotNull String pattern) {
    final List<NpmAction> result = new ArrayList<>();
    // All script matches come before all command matches, and each provider's own order is kept.
    for (JsbtTaskRunAction action : myScriptsProvider.getValues(dataContext, pattern)) {
      result.add(new NpmAction(action));
    }
    for (NpmCommandAction commandAction : myCommandProvider.getValues(dataContext, pattern)) {
      result.add(new NpmAction(commandAction));
    }
    return result;
  }

  @Nullable
  protected static VirtualFile getPackageJson(@NotNull Project project, @NotNull DataContext dataContext) {
    final RunAnythingContext context = dataContext.getData(EXECUTING_CONTEXT);
    // For a recent-directory context, the lookup only checks that directory for a direct
    // package.json child and does not fall back to the project files.
    if (context instanceof RunAnythingContext.RecentDirectoryContext) {
      String path = ((RunAnythingContext.RecentDirectoryContext)context).getPath();
      return PackageJsonUtil.findChildPackageJsonFile(LocalFileSystem.getInstance().findFileByPath(path));
    }
    // Otherwise the most important package.json in the project is used, and the result is null
    // when the project has none.
    List<VirtualFile> packageJsonFiles = PackageJsonBuildFileManager.getInstance(project).getPackageJsonSortedByImportanceDesc();
    return ContainerUtil.getFirstItem(packageJsonFiles);
  }

  @NotNull
  @Override
  public String getCommand(@NotNull NpmAction value) {
    // The wrapper's kind decides which sub-provider formats the command, so the getter for the
    // other kind is never called here.
    return value.isNpmScriptAction() ? myScriptsProvider.getCommand(value.getJsbtAction())
                                               : myCommandProvider.getCommand(value.getCommandAction());
  }

  @Nullable
  @Override
  public String getCompletionGroupTitle() {
    return myPackageManagerName;
  }

  @Nullable
  @Override
  public String getHelpGroupTitle() {
    return HELP_GROUP_TITLE;
  }

  @Nullable
  @Override
  public Icon getHelpIcon() {
    // Only the exact name "yarn" selects the yarn icon; every other name gets the npm icon.
    return getIcon(isYarn(myPackageManagerName));
  }

  static Icon getIcon(boolean yarn) {
    return yarn ? JavaScriptLanguageIcons.Nodejs.Yarn : JavaScriptLanguageIcons.BuildTools.Npm.Npm_16;
  }

  @Nullable
  @Override
  public String getHelpCommandPlaceholder() {
    return myPackageManagerName + " <command>";
  }

  @Nullable
  @Override
  public String getHelpCommand() {
    return myPackageManagerName;
  }

  @NotNull
  public static NodePackageRef getPackageRef(@NotNull Project project, @NotNull String packageName) {
    // If the requested manager and the project's configured manager agree on being yarn-like, the
    // project-level reference is used. Otherwise the bare name is used: with yarn configured and
    // "npm" requested, the result is NodePackageRef.create("npm").
    final NodePackageRef packageRef = NpmManager.getInstance(project).getPackageRef();
    final boolean isYarnCommand = isYarn(packageName);
    final boolean isYarnPackageRef = NpmUtil.isYarnAlikePackageRef(packageRef);
    if (isYarnCommand == isYarnPackageRef) {
      return NpmUtil.createProjectPackageManagerPackageRef();
    }
    return NodePackageRef.create(packageName);
  }

  static boolean isYarn(@NotNull String packageManagerName) {
    // The comparison is exact and case-sensitive, so "Yarn" counts as npm.
    return "yarn".equals(packageManagerName);
  }

  public static class Npm extends NpmRunAnythingProvider {

    public Npm() {
      super("npm");
    }
  }

  public static class Yarn extends NpmRunAnythingProvider {

    public Yarn() {
      super("yarn");
    }
  }

  /**
   * A non-static inner class, so it can read the enclosing provider's package manager name. Each
   * constructor sets exactly one of the two fields and copies the text, description and icon from
   * the wrapped action.
   */
  class NpmAction extends DumbAwareAction {
    private final JsbtTaskRunAction myJsbtAction;
    private final NpmCommandAction myCommandAction;

    NpmAction(@NotNull JsbtTaskRunAction jsbtAction) {
      super(jsbtAction.getTemplateText(), jsbtAction.getTemplatePresentation().getDescription(),
            jsbtAction.getTemplatePresentation().getIcon());
      myJsbtAction = jsbtAction;
      myCommandAction = null;
    }

    NpmAction(@NotNull NpmCommandAction commandAction) {
      super(commandAction.getTemplateText(), commandAction.getTemplatePresentation().getDescription(),
            commandAction.getTemplatePresentation().getIcon());
      myJsbtAction = null;
      myCommandAction = commandAction;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      if (myJsbtAction != null) {
        final Project project = e.getProject();
        // Without a project there are no project settings to compare, so the name alone forms the
        // reference.
        final NodePackageRef packageRef = project != null
                                          ? getPackageRef(project, myPackageManagerName)
                                          : NodePackageRef.create(myPackageManagerName);
        NpmScriptsService.APPLICATION_SERVICE.runWithPreferredNpmPackage(packageRef, () -> {
          myJsbtAction.actionPerformed(e);
        });
      } else {
        // Command actions run directly, without a preferred-package wrapper.
        myCommandAction.actionPerformed(e);
      }
    }

    /**
     * Callers must check this before using a getter, because the field for the other kind is null.
     */
    public boolean isNpmScriptAction() {
      return myJsbtAction != null;
    }

    @NotNull
    JsbtTaskRunAction getJsbtAction() {
      return myJsbtAction;
    }

    @NotNull
    NpmCommandAction getCommandAction() {
      return myCommandAction;
    }
  }
}
