/*
 * Shows Spring Data repositories in a tool window, either grouped by module or as a flat list,
 * depending on the view settings. The constructor installs the toolbar, a listener that refreshes
 * the list on any PSI change, and a settings listener. Each toolbar toggle stores its new state in
 * the settings and fires a change type. The settings listener maps that change type to a full
 * update, a details update, a list refresh, or a right-panel replacement. The static helpers find
 * a module's repositories, widening the search scope to libraries when that setting is on.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesModulesPanel;
import com.intellij.spring.data.commons.view.panels.SpringRepositoriesPanel;
import com.intellij.spring.data.utils.SpringDataBundle;
import com.intellij.spring.data.utils.model.RepositoriesSearchUtil;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.toolWindow.SpringBaseView;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringRepositoriesView extends SpringBaseView {

  /**
   * Package-private, so the view can only be created from within this package.
   */
  SpringRepositoriesView(Project project) {
    super(project);
    installToolbar();
    installContentListeners();
    installSettingsListener();
  }

  private void installContentListeners() {
    MessageBusConnection messageBusConnection = installProjectModuleListener();
    // Every PSI modification refreshes the root panel's list. The cast picks the Listener
    // functional interface for the lambda.
    messageBusConnection.subscribe(PsiModificationTracker.TOPIC, (PsiModificationTracker.Listener)() -> myRootPanel.updatePanel());
  }

  @Override
  protected FinderRecursivePanel createRootPanel() {
    // The panel type is fixed when the root panel is created. Toggling "show modules" fires FULL,
    // which the settings listener handles with performFullUpdate.
    SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);
    if (settings.isShowModules()) {
      return new SpringRepositoriesModulesPanel(myProject);
    }

    return new SpringRepositoriesPanel(myProject);
  }

  private void installToolbar() {
    final SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);

    final DefaultActionGroup group = new DefaultActionGroup();
    // Each toggle reads its selected state straight from the settings, so the button always
    // reflects the stored value.
    group.add(new ToggleAction(SpringDataBundle.message("SpringBeansView.show.modules"), null, AllIcons.Actions.GroupByModule) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isShowModules();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        // Grouping by module changes the panel type, so a FULL update is fired.
        settings.setShowModules(state);
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });
    group.add(new ToggleAction(SpringDataBundle.message("SpringBeansView.search.in.libraries"), null, AllIcons.Nodes.PpLib) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isSearchInLibraries();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        // A different search scope changes which repositories exist, so this also fires FULL.
        settings.setSearchInLibraries(state);
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });
    group.add(new ToggleAction(SpringDataBundle.message("SpringBeansView.show.inherited.members"), null, AllIcons.Hierarchy.Subtypes) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isShowAllRepositoryMethods();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        settings.setShowAllRepositoryMethods(state);
        // Showing inherited methods only alters list contents, so UPDATE_LIST is enough and the
        // panels are not rebuilt.
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.UPDATE_LIST);
      }
    });
    group.addSeparator();
    group.add(getHelpAction());

    // Passing false makes the toolbar vertical.
    setToolbar(ActionManager.getInstance().createActionToolbar("SpringRepositoriesView", group, false).getComponent());
  }

  private void installSettingsListener() {
    // The connection is tied to the view, so it is released when the view is disposed.
    // Change types not matched below are ignored.
    myProject.getMessageBus().connect(this).subscribe(SpringRepositoriesViewSettings.TOPIC, changeType -> {
      if (changeType == SpringRepositoriesViewSettings.ChangeType.FULL) {
        performFullUpdate();
      }
      else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_DETAILS) {
        performDetailsUpdate();
      } else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_LIST) {
        // UPDATE_LIST only re-runs updatePanel on the existing root panel.
        myRootPanel.updatePanel();
      } else if (changeType == SpringRepositoriesViewSettings.ChangeType.REPLACE_CHILD_UPDATE) {
        // REPLACE_CHILD_UPDATE replaces the right-hand component rather than refreshing the whole
        // panel.
        myRootPanel.updateRightComponent(true);
      }
    });
  }

  @NotNull
  public static List<CommonSpringBean> getRepositories(@NotNull Module module) {
    // The setting is read on every call, so results follow the current toggle state.
    boolean searchInLibs = SpringRepositoriesViewSettings.getInstance(module.getProject()).isSearchInLibraries();

    // With libraries off, the scope is the module plus its dependencies. With libraries on,
    // library classes are searched as well.
    GlobalSearchScope moduleScope =
      searchInLibs ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module) : GlobalSearchScope.moduleWithDependenciesScope(module);
    // Repositories are found by the base Spring Data Repository interface, given by its fully
    // qualified name.
    return RepositoriesSearchUtil.getAllRepositories(moduleScope, module, "org.springframework.data.repository.Repository");
  }

  @NotNull
  public static Set<SpringBeanPointer> getRepositoryPointers(@NotNull Module module) {
    // This reuses getRepositories, so the same library scope applies before the beans are mapped
    // to pointers.
    final List<CommonSpringBean> repoList = getRepositories(module);
    return BeanService.getInstance().mapSpringBeans(repoList);
  }
}
