/*
 * Supplies go-to-symbol names and targets from the database objects of the project's data sources.
 * getNames walks every object of every model and collects the names of those filterObjects keeps;
 * getItemsByName walks the models again, keeps objects with exactly the given name, filters them,
 * and maps each to its code-model element. Subclasses narrow both through getRoots and
 * filterObjects, which both methods call.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DbImplUtil;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The database objects of the project's data sources by name, for go-to lists: the names of the objects the filter
 * keeps, and the objects' code-model elements with a name.
 */
public class DbGoToSymbolContributor implements ChooseByNameContributor {
  /** The data sources whose objects are listed. */
  protected JBIterable<DbDataSource> getRoots(@NotNull Project project, @NotNull GlobalSearchScope scope) {
    return JBIterable.from(DbPsiFacade.getInstance(project).getDataSources());
  }

  /** The objects listed of those the data sources hold. */
  public @NotNull JBIterable<DasObject> filterObjects(@NotNull Collection<DasObject> objects) {
    return JBIterable.from(objects);
  }

  private @NotNull List<DasObject> objects(@NotNull Project project, boolean includeNonProjectItems) {
    GlobalSearchScope scope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
    List<DasObject> all = new ArrayList<>();
    for (DbDataSource dataSource : getRoots(project, scope)) {
      DasModel model = dataSource.getModel();
      // A data source without a model adds nothing; otherwise every object at any depth is added
      // in traverser order.
      if (model != null) model.traverser().traverse().addAllTo(all);
    }
    return filterObjects(all).toList();
  }

  @Override
  public String[] getNames(Project project, boolean includeNonProjectItems) {
    // A LinkedHashSet keeps one entry per name in first-seen order, so two tables named orders in
    // different schemas give a single name.
    Set<String> names = new LinkedHashSet<>();
    for (DasObject object : objects(project, includeNonProjectItems)) names.add(object.getName());
    return names.toArray(new String[0]);
  }

  @Override
  public NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
    List<NavigationItem> items = new ArrayList<>();
    // Data sources are taken in the all scope here, whatever includeNonProjectItems says.
    for (DbDataSource dataSource : getRoots(project, GlobalSearchScope.allScope(project))) {
      DasModel model = dataSource.getModel();
      if (model == null) continue;
      // The exact-name match runs before filterObjects, so the filter only sees objects with that
      // name.
      for (DasObject object : filterObjects(model.traverser().traverse().filter(o -> name.equals(o.getName())).toList())) {
        DbElement element = DbImplUtil.findElement(dataSource, object);
        // Objects that have no code-model element, or whose element is not a NavigationItem, are
        // left out.
        if (element instanceof NavigationItem item) items.add(item);
      }
    }
    return items.toArray(new NavigationItem[0]);
  }
}
