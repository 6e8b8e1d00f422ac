package com.intellij.database.cli;

import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Picks, from the database objects chosen, those a command-line tool works on: steps that filter them, a check that
 * some are left, and blocks of steps that run only where a condition holds ({@code onlyIf...(..)...finish().endIf()}).
 */
public class DatabaseObjectsPreparer {
  private final @Nullable DatabaseObjectsPreparer myParent;
  private final Predicate<List<DbElement>> myGuard;
  private final List<Predicate<List<DbElement>>> mySteps = new ArrayList<>();
  private boolean myNotEmpty;

  public DatabaseObjectsPreparer() {
    this(null, list -> true);
  }

  private DatabaseObjectsPreparer(@Nullable DatabaseObjectsPreparer parent, @NotNull Predicate<List<DbElement>> guard) {
    myParent = parent;
    myGuard = guard;
  }

  /** The objects the tool works on; empty where it does not take this choice. */
  public @NotNull Optional<Collection<DbElement>> prepare(@NotNull Collection<DbElement> elements) {
    List<DbElement> list = new ArrayList<>(elements);
    return run(list) && !(myNotEmpty && list.isEmpty()) ? Optional.of(list) : Optional.empty();
  }

  private boolean run(@NotNull List<DbElement> list) {
    if (!myGuard.test(list)) return true;
    for (Predicate<List<DbElement>> step : mySteps) {
      if (!step.test(list)) return false;
    }
    return true;
  }

  public @NotNull DatabaseObjectsPreparer filter(@NotNull Condition<? super DbElement> condition) {
    mySteps.add(list -> {
      list.removeIf(o -> !condition.value(o));
      return true;
    });
    return this;
  }

  /** The choice is refused where no object is left, here or after the later steps. */
  public @NotNull DatabaseObjectsPreparer requireNotEmpty() {
    DatabaseObjectsPreparer root = this;
    while (root.myParent != null) root = root.myParent;
    mySteps.add(list -> !list.isEmpty());
    root.myNotEmpty = true;
    return this;
  }

  /** Steps up to {@link #endIf()} that run only where exactly one object is chosen and it fits the condition. */
  public @NotNull DatabaseObjectsPreparer onlyIfSingleElement(@NotNull Condition<? super DbElement> condition) {
    return new DatabaseObjectsPreparer(this, list -> list.size() == 1 && condition.value(list.get(0)));
  }

  /** Steps up to {@link #endIf()} that run only where more than one of the objects fit the condition. */
  public @NotNull DatabaseObjectsPreparer onlyIfMoreThanOnce(@NotNull Condition<? super DbElement> condition) {
    return new DatabaseObjectsPreparer(this, list -> list.stream().filter(condition::value).count() > 1);
  }

  /** Ends the steps of this block. */
  public @NotNull DatabaseObjectsPreparer finish() {
    return this;
  }

  /** Back to the steps around a conditional block, which runs as one of them. */
  public @NotNull DatabaseObjectsPreparer endIf() {
    if (myParent == null) throw new IllegalStateException("endIf without onlyIf");
    myParent.mySteps.add(this::run);
    return myParent;
  }
}
