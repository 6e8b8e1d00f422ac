package com.intellij.spring.boot.initializr;

import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.ui.CollectionComboBoxModel;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the Initializr service offers and what the user chose: the project metadata, the single-choice
 * options, the dependency groups and the ids of the chosen dependencies.
 */
public class SpringInitializrOptions {
  public String name;
  public String group;
  public String artifact;
  public String version;
  public String description;
  public String packageName;

  public CollectionComboBoxModel<Option> type;
  public CollectionComboBoxModel<Option> packaging;
  public CollectionComboBoxModel<Option> javaVersion;
  public CollectionComboBoxModel<Option> language;
  public CollectionComboBoxModel<Option> bootVersion;

  public List<MultiSelectGroup> dependencies;
  /** Project type id to the service path that generates it. */
  public Map<String, String> typeToAction;

  /** Shared by the dependency table, the search and the selected list; the download sends these ids. */
  public final Set<String> selectedDependenciesIds = new LinkedHashSet<>();

  /**
   * One value the service offers; a dependency may carry its Spring Boot version range and its links.
   */
  public static class Option extends UserDataHolderBase {
    public static final Key<VersionRange> VERSION_RANGE = Key.create("SpringInitializrOptions.Option.VERSION_RANGE");
    /** Link kind (such as "guide" or "reference") to its (href, title) pairs; a title may be null. */
    public static final Key<Map<String, List<Couple<String>>>> LINKS = Key.create("SpringInitializrOptions.Option.LINKS");

    public final String id;
    public final String display;
    public final String description;

    public Option(String id, String display, String description) {
      this.id = id;
      this.display = display;
      this.description = description;
    }

    @Override
    public String toString() {
      return display;
    }
  }

  /**
   * A named group of dependencies, of which any number may be chosen.
   */
  public static class MultiSelectGroup {
    public final String name;
    public final List<Option> options;

    public MultiSelectGroup(String name, List<Option> options) {
      this.name = name;
      this.options = options;
    }

    @Override
    public String toString() {
      return name;
    }
  }
}
