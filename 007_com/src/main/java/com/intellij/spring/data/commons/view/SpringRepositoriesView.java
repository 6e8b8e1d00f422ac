/*
 * Shows the project's Spring Data repositories in a tool-window view that refreshes itself as
 * settings and code change. The constructor adds a toolbar of three toggles, a listener for code
 * changes and a listener for settings changes. Each toggle writes a flag on the shared
 * SpringRepositoriesViewSettings object and then fires a change type on that object's topic. The
 * settings listener turns each change type into a refresh of a matching size. createRootPanel
 * reads the show-modules flag to pick a grouped or flat panel. The static helpers find a module's
 * repositories, and they reach into libraries only when the library flag is on.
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
   * The three install calls run after super(project), because each of them uses myProject.
   */
  SpringRepositoriesView(Project project) {
    super(project);
    installToolbar();
    installContentListeners();
    installSettingsListener();
  }

  private void installContentListeners() {
    // The connection returned for the project-module listener is reused, so the PSI subscription
    // shares its lifetime.
    MessageBusConnection messageBusConnection = installProjectModuleListener();
    messageBusConnection.subscribe(PsiModificationTracker.TOPIC, new PsiModificationTracker.Listener() {
      public void modificationCountChanged() {
        // Any change to PSI modification counts asks the root panel to update, so the list follows
        // code edits.
        myRootPanel.updatePanel();
      }
    });
  }

  protected FinderRecursivePanel createRootPanel() {
    // The settings are read on each call, so the kind of panel follows the current show-modules
    // flag.
    SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);

    if (settings.isShowModules()) {
      return new SpringRepositoriesModulesPanel(myProject);
    }

    return new SpringRepositoriesPanel(myProject);
  }

  private void installToolbar() {
    // The settings object is captured once, and the toggles read it each time they are queried, so
    // toolbar state always mirrors the stored flags.
    final SpringRepositoriesViewSettings settings = SpringRepositoriesViewSettings.getInstance(myProject);
    final DefaultActionGroup group = new DefaultActionGroup();
    group.add(new ToggleAction("Show modules", null, AllIcons.Actions.GroupByModule) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isShowModules();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        settings.setShowModules(state);
        // FULL maps to performFullUpdate in the listener below; show-modules is the flag
        // createRootPanel uses to choose its panel class.
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });
    group.add(new ToggleAction("Search in libraries", null, AllIcons.Modules.Library) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isSearchInLibraries();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        settings.setSearchInLibraries(state);
        // FULL is used because the library flag changes the search scope that getRepositories
        // builds, so every listed repository can change.
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.FULL);
      }
    });
    // Showing inherited methods only changes what each repository lists, so refreshing the child
    // component with REPLACE_CHILD_UPDATE is enough.
    group.add(new ToggleAction("Show inherited members", null, AllIcons.Hierarchy.Subtypes) {
      @Override
      public boolean isSelected(@NotNull AnActionEvent e) {
        return settings.isShowAllRepositoryMethods();
      }

      @Override
      public void setSelected(@NotNull AnActionEvent e, boolean state) {
        settings.setShowAllRepositoryMethods(state);
        settings.fireSettingsChanged(SpringRepositoriesViewSettings.ChangeType.REPLACE_CHILD_UPDATE);
      }
    });

    group.addSeparator();
    group.add(getHelpAction());

    // The place id is "SpringRepositoriesView", and passing false to createActionToolbar lays the
    // toolbar out vertically.
    setToolbar(ActionManager.getInstance().createActionToolbar("SpringRepositoriesView", group, false).getComponent());
  }

  private void installSettingsListener() {
    // Connected with the view as parent disposable, so the subscription ends when the view is
    // disposed.
    final MessageBusConnection connection = myProject.getMessageBus().connect(this);
    connection.subscribe(SpringRepositoriesViewSettings.TOPIC, new SpringRepositoriesViewSettings.Listener() {
      @Override
      public void settingsChanged(SpringRepositoriesViewSettings.ChangeType changeType) {
        // Each change type maps to one refresh call, and a type not matched here is ignored; the
        // toggles in this class fire only FULL and REPLACE_CHILD_UPDATE.
        if (changeType == SpringRepositoriesViewSettings.ChangeType.FULL) {
          performFullUpdate();
        } else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_DETAILS) {
          performDetailsUpdate();
        } else if (changeType == SpringRepositoriesViewSettings.ChangeType.UPDATE_LIST) {
          myRootPanel.updatePanel();
        } else if (changeType == SpringRepositoriesViewSettings.ChangeType.REPLACE_CHILD_UPDATE) {
          myRootPanel.updateRightComponent(true);
        }
      }
    });
  }

  @NotNull
  public static List<CommonSpringBean> getRepositories(@NotNull Module module) {
    Project project = module.getProject();
    // The flag is read at call time, so callers get results for the current setting.
    boolean searchInLibraries = SpringRepositoriesViewSettings.getInstance(project).isSearchInLibraries();

    // For example, with the flag off, a repository declared only in a library jar is outside the
    // scope and is not returned.
    GlobalSearchScope searchScope = searchInLibraries ?
                                    GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module) :
                                    GlobalSearchScope.moduleWithDependenciesScope(module);

    // The base type is named by the fully qualified name of Spring Data's Repository interface,
    // and the search is limited to the scope and module given.
    return RepositoriesSearchUtil.getAllRepositories(searchScope,
                                                                                    module,
                                                                                    "org.springframework.data.repository.Repository");
  }

  @NotNull
  public static Set<SpringBeanPointer> getRepositoryPointers(@NotNull Module module) {
    // The repository beans are mapped to bean pointers through BeanService, and the result is
    // collected into a Set.
    return BeanService.getInstance().mapSpringBeans(getRepositories(module));
  }
}
