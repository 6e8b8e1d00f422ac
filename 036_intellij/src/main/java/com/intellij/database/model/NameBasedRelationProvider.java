package com.intellij.database.model;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import org.jetbrains.annotations.NotNull;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/** Relations between columns found by their names: the user's rules, each a pattern for a column's name and what it refers to. */
public class NameBasedRelationProvider {
  /** A column name pattern (a regular expression) and the replacement that names the column referred to. */
  public static final class Rule implements Comparable<Rule> {
    private static final Comparator<Rule> ORDER = Comparator.<Rule, String>comparing(r -> r.match).thenComparing(r -> r.replace);
    public final String match;
    public final String replace;

    public Rule(@NotNull String match, @NotNull String replace) {
      this.match = match;
      this.replace = replace;
    }

    @Override
    public int compareTo(@NotNull Rule o) {
      return ORDER.compare(this, o);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Rule r && match.equals(r.match) && replace.equals(r.replace);
    }

    @Override
    public int hashCode() {
      return Objects.hash(match, replace);
    }
  }

  /** The rules, kept for the application. */
  @State(name = "NameBasedRelationSettings", storages = @Storage("editor.xml"))
  public static class NameBasedRelationSettings implements PersistentStateComponent<NameBasedRelationSettings> {
    private Set<Rule> myFkRules = new TreeSet<>();

    public static NameBasedRelationSettings getInstance() {
      return ApplicationManager.getApplication().getService(NameBasedRelationSettings.class);
    }

    public @NotNull Set<Rule> getFkRules() {
      return myFkRules;
    }

    public void setFkRules(@NotNull Set<Rule> rules) {
      myFkRules = new TreeSet<>(rules);
    }

    @Override
    public NameBasedRelationSettings getState() {
      return this;
    }

    @Override
    public void loadState(@NotNull NameBasedRelationSettings state) {
      XmlSerializerUtil.copyBean(state, this);
    }
  }
}
