/*
 * Lists repository beans by bean name, collected per module through
 * SpringRepositoriesView.getRepositories. When built from the modules panel, it covers that one
 * module. The one-argument constructor has no parent and no module, so it covers every module of
 * the project.
 */
package com.intellij.spring.data.commons.view.panels;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.spring.data.commons.view.SpringRepositoriesView;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.ui.FinderRecursivePanel;

import java.util.ArrayList;
import java.util.List;

/** The repositories of one module, or of every module of the project where no module is given. */
public class SpringRepositoriesPanel extends FinderRecursivePanel<CommonSpringBean> {
  /**
   * Null means all modules of the project.
   */
  private final Module myModule;

  public SpringRepositoriesPanel(Project project) {
    this(project, null, null);
  }

  public SpringRepositoriesPanel(Project project, FinderRecursivePanel<?> parent, Module module) {
    super(project, parent, "SpringRepositoriesPanel");
    myModule = module;
  }

  @Override
  protected List<CommonSpringBean> getListItems() {
    List<CommonSpringBean> repositories = new ArrayList<>();
    // The results are concatenated in module order, and a bean returned for two modules appears
    // twice.
    Module[] modules = myModule != null ? new Module[]{myModule} : ModuleManager.getInstance(getProject()).getModules();
    for (Module module : modules) {
      repositories.addAll(SpringRepositoriesView.getRepositories(module));
    }
    return repositories;
  }

  @Override
  protected String getItemText(CommonSpringBean repository) {
    // Items are shown by bean name only, so two beans with the same name look alike in the list.
    return repository.getBeanName();
  }
}
