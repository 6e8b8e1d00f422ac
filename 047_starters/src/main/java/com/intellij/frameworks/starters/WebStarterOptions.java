package com.intellij.frameworks.starters;

import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a starter service offers and what the user chose; each framework's options add their own fields.
 */
public abstract class WebStarterOptions {
  /** Link kind (such as "guide" or "reference") to its (href, title) pairs; a title may be null. */
  public static final Key<Map<String, List<Couple<String>>>> LINKS = Key.create("WebStarterOptions.LINKS");

  /** The artifact name, which the new module is named after. */
  public abstract String getArtifact();

  /** The dependency groups the service offers. */
  public abstract List<MultiSelectGroup> getAllDependencies();

  /** The live set of chosen dependency ids, shared by the wizard's table, search and selected list. */
  public abstract Set<String> getSelectedDependenciesIds();

  /**
   * One value the service offers; it may carry links in its user data.
   */
  public static class Option extends UserDataHolderBase {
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
   * A named group of options, of which any number may be chosen.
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
