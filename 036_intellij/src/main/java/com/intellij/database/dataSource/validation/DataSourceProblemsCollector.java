/*
 * Keeps one problems provider per owner and the last list each provider produced, both in
 * LinkedHashMaps. add stores the provider and queries it at once. update queries it again and
 * calls the listener only when the new list differs from the stored one. remove drops both,
 * calling the listener only if the owner had a stored list. getAllProblems concatenates the stored
 * lists in the order their owners were first stored, since putting an existing key does not
 * reorder a LinkedHashMap.
 */
package com.intellij.database.dataSource.validation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The problems of each owner, as its provider finds them; the listener hears when they change. */
public class DataSourceProblemsCollector<T> {
  public interface Listener {
    void problemsChanged(@NotNull DataSourceProblemsCollector<?> collector);
  }

  private final Listener myListener;
  private final Map<T, DataSourceProblemsProvider> myProviders = new LinkedHashMap<>();
  private final Map<T, List<DataSourceProblem>> myProblems = new LinkedHashMap<>();

  public DataSourceProblemsCollector(@NotNull Listener listener) {
    myListener = listener;
  }

  public boolean contains(@Nullable T owner) {
    return myProviders.containsKey(owner);
  }

  public void add(@NotNull T owner, @NotNull DataSourceProblemsProvider provider) {
    myProviders.put(owner, provider);
    update(owner);
  }

  public void remove(@Nullable T owner) {
    myProviders.remove(owner);
    if (myProblems.remove(owner) != null) myListener.problemsChanged(this);
  }

  /** Asks the owner's provider again. */
  public void update(@Nullable T owner) {
    DataSourceProblemsProvider provider = owner == null ? null : myProviders.get(owner);
    // An owner with no provider, or a null owner, is ignored, and its stored problems stay as they
    // were.
    if (provider == null) return;
    List<DataSourceProblem> problems = new ArrayList<>();
    provider.collectProblems(problems::add);
    List<DataSourceProblem> old = myProblems.put(owner, problems);
    // An owner seen for the first time is compared against an empty list, so a provider that
    // reports nothing raises no event. Lists are compared element by element, in order, with
    // DataSourceProblem.equals.
    if (!problems.equals(old == null ? Collections.emptyList() : old)) myListener.problemsChanged(this);
  }

  public @NotNull List<DataSourceProblem> getProblems(@Nullable T owner) {
    List<DataSourceProblem> problems = owner == null ? null : myProblems.get(owner);
    return problems == null ? Collections.emptyList() : problems;
  }

  public @NotNull List<DataSourceProblem> getAllProblems() {
    List<DataSourceProblem> all = new ArrayList<>();
    for (List<DataSourceProblem> problems : myProblems.values()) all.addAll(problems);
    return all;
  }
}
