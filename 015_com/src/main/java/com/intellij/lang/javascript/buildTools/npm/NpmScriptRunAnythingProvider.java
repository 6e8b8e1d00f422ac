/*
 * Offers the scripts of a project's package.json as Run Anything commands for one package manager,
 * whose display name is passed to the constructor and decides, through isYarn, the prefix, icons
 * and help text. getValues first checks whether the typed pattern qualifies, then takes the
 * inherited getAllValues and keeps actions whose full command or first script name starts with the
 * pattern. The package.json is found through NpmRunAnythingProvider and parsed by
 * NpmScriptsService, and a failed fetch yields no structure rather than an error.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.ide.actions.runAnything.items.RunAnythingHelpItem;
import com.intellij.javascript.nodejs.npm.NpmManager;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackageRef;
import com.intellij.lang.javascript.buildTools.base.JsbtApplicationService;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskRunAction;
import com.intellij.lang.javascript.buildTools.npm.rc.NpmCommand;
import com.intellij.lang.javascript.buildTools.runAnything.JsbtRunAnythingProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NpmScriptRunAnythingProvider extends JsbtRunAnythingProvider {
  /**
   * Display name of the package manager; it is also returned as the completion group title, help
   * command and help group title, and is the sole input to isYarn.
   */
  private final @Nls String myPackageManagerName;

  NpmScriptRunAnythingProvider(@NotNull @Nls String packageManagerName) {
    myPackageManagerName = packageManagerName;
  }

  @Override
  public @NotNull String getCommand(@NotNull JsbtTaskRunAction value) {
    // The command is the manager's run-script text, a space, then all task names joined by spaces,
    // so task names "build" and "test" give a command ending in " build test"; getValues matches
    // the pattern against this string.
    return NpmManager.getNpmCommandPresentableText(NodePackageRef.create(myPackageManagerName), NpmCommand.RUN_SCRIPT) +
                     " " +
                     StringUtil.join(value.getTaskSet().getTaskNames(), " ");
  }

  @Override
  protected @NotNull JsbtApplicationService getService() {
    return NpmScriptsService.APPLICATION_SERVICE;
  }

  @Override
  public @Nullable Icon getIcon(@NotNull JsbtTaskRunAction value) {
    return NpmRunAnythingProvider.getIcon(isYarn());
  }

  @Override
  public @NotNull Collection<JsbtTaskRunAction> getValues(@NotNull DataContext dataContext, @NotNull String pattern) {
    final boolean matchCommandPrefix = hasCommandPrefix(pattern);
    // Bare script names are matched only for a non-blank pattern and only when the project's
    // configured manager is of the same yarn-alike kind as this provider, so only the matching
    // provider offers them.
    final boolean matchNpmScriptName = !StringUtil.isEmptyOrSpaces(pattern) && isProjectPackageManager(dataContext);
    // Neither kind of match is possible, so the script list is not fetched at all.
    if (!matchCommandPrefix && !matchNpmScriptName) {
      return Collections.emptyList();
    }

    List<JsbtTaskRunAction> allValues = getAllValues(dataContext);

    return ContainerUtil.filter(allValues, action -> {
      if (matchCommandPrefix && getCommand(action).startsWith(pattern)) {
        return true;
      }
      // Only the first task name is compared; an action with no task names gives null here and
      // cannot match by name.
      String task = ContainerUtil.getFirstItem(action.getTaskSet().getTaskNames());
      if (matchNpmScriptName && task != null && task.startsWith(pattern)) {
        return true;
      }
      return false;
    });
  }

  private boolean isProjectPackageManager(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) {
      return false;
    }
    NodePackageRef pkgManagerRef = NpmManager.getInstance(project).getPackageRef();
    // True when the project's manager and this provider are both yarn-alike or both not; a missing
    // project gives false above.
    return NpmUtil.isYarnAlikePackageRef(pkgManagerRef) == isYarn();
  }

  @Override
  protected @NotNull List<JsbtFileStructure> getFileStructures(@NotNull Project project, @NotNull DataContext dataContext) {
    VirtualFile packageJson = NpmRunAnythingProvider.getPackageJson(project, dataContext);
    // No package.json gives an empty list, and a null structure from a failed fetch also gives an
    // empty list through createMaybeSingletonList.
    return packageJson == null ? Collections.emptyList() : ContainerUtil.createMaybeSingletonList(getBuildfileStructure(project, packageJson));
  }

  @Override
  protected @Nullable JsbtFileStructure getBuildfileStructure(@NotNull Project project, @NotNull VirtualFile buildfile) {
    try {
      return NpmScriptsService.getInstance(project).fetchBuildfileStructure(buildfile);
    }
    catch (JsbtTaskFetchException e) {
      return null;
    }
  }

  @Override
  public @NotNull String getCompletionGroupTitle() {
    return myPackageManagerName;
  }

  @Override
  public @NotNull RunAnythingHelpItem getHelpItem(@NotNull DataContext dataContext) {
    boolean yarn = isYarn();
    // Placeholder, prefix and icon all come from the same yarn flag, so the help item matches this
    // provider's manager.
    return new RunAnythingHelpItem(getHelpCommandPlaceholder(yarn), getCommandPrefix(yarn), getHelpDescription(),
                                   NpmRunAnythingProvider.getIcon(yarn));
  }

  @Override
  public @Nullable Icon getHelpIcon() {
    return NpmRunAnythingProvider.getIcon(isYarn());
  }

  @Override
  public boolean hasCommandPrefix(@NotNull String pattern) {
    return NpmRunAnythingProvider.hasPackageNamePrefix(pattern, myPackageManagerName);
  }

  @Override
  protected @NotNull String getCommandPrefix() {
    return getCommandPrefix(isYarn());
  }

  private static @NotNull String getCommandPrefix(boolean yarn) {
    return NpmManager.getNpmPackagePresentableName(yarn);
  }

  /**
   * This uses the prefix of the manager this provider was built for.
   */
  public @NotNull String getHelpCommandPlaceholder() {
    return getHelpCommandPlaceholder(isYarn());
  }

  private static @NotNull String getHelpCommandPlaceholder(boolean yarn) {
    // The placeholder is the command prefix followed by " run <script name>".
    return getCommandPrefix(yarn) + " run <script name>";
  }

  @Override
  public @NotNull String getHelpCommand() {
    return myPackageManagerName;
  }

  @Override
  public @NotNull String getHelpGroupTitle() {
    return myPackageManagerName;
  }

  private boolean isYarn() {
    return NpmRunAnythingProvider.isYarn(myPackageManagerName);
  }
}
