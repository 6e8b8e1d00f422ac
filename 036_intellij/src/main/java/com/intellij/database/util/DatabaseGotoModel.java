/*
 * Feeds a name-lookup popup from a fixed list of contributors, each asked with the model's
 * project. Names are gathered from every contributor in list order with repeats dropped. The items
 * for a chosen name are then gathered from every contributor again and joined.
 */
package com.intellij.database.util;

import com.intellij.ide.util.gotoByName.FilteringGotoByModel;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A go-to list of database objects: the names and the elements that its contributors give.
 */
public class DatabaseGotoModel extends FilteringGotoByModel {
  private final List<ChooseByNameContributor> myContributors;

  public DatabaseGotoModel(@NotNull Project project, ChooseByNameContributor @NotNull ... contributors) {
    super(project);
    // Arrays.asList wraps the varargs array in a fixed-size list, so no contributor can be added
    // later; with no contributors every lookup comes back empty.
    myContributors = Arrays.asList(contributors);
  }

  public @NotNull List<ChooseByNameContributor> getContributors() {
    return myContributors;
  }

  @Override
  public String[] getNames(boolean checkBoxState) {
    // A LinkedHashSet drops a name that several contributors give and keeps the order in which
    // each name was first seen.
    Set<String> names = new LinkedHashSet<>();
    for (ChooseByNameContributor contributor : myContributors) names.addAll(Arrays.asList(contributor.getNames(myProject, checkBoxState)));
    return names.toArray(new String[0]);
  }

  @Override
  public Object[] getElementsByName(String name, boolean checkBoxState, String pattern) {
    // Items are not deduplicated: if two contributors return an item for the same name, both items
    // appear.
    List<NavigationItem> items = new ArrayList<>();
    for (ChooseByNameContributor contributor : myContributors) {
      items.addAll(Arrays.asList(contributor.getItemsByName(name, pattern, myProject, checkBoxState)));
    }
    return items.toArray();
  }

  @Override
  public String getElementName(Object element) {
    return element instanceof NavigationItem item ? item.getName() : String.valueOf(element);
  }

  @Override
  public String getPromptText() {
    return "";
  }
}
