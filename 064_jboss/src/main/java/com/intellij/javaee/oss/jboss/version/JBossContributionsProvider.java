package com.intellij.javaee.oss.jboss.version;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/** The contributions of one kind by version handler id, with a default for an id that has none (or no id). */
public class JBossContributionsProvider<T extends JBossVersionContribution> {
  private final Class<T> myContributionClass;
  private final Map<String, T> myContributions = new HashMap<>();
  private T myDefault;

  public JBossContributionsProvider(@NotNull Class<T> contributionClass) {
    myContributionClass = contributionClass;
  }

  public void add(@NotNull String handlerId, @NotNull T contribution) {
    myContributions.put(handlerId, myContributionClass.cast(contribution));
  }

  public void addDefault(@NotNull T contribution) {
    myDefault = myContributionClass.cast(contribution);
  }

  /** The contribution of the handler id, else the default. */
  public T get(@Nullable String handlerId) {
    T result = handlerId == null ? null : myContributions.get(handlerId);
    return result != null ? result : myDefault;
  }
}
