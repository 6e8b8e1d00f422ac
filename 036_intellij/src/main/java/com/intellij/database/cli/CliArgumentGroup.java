/*
 * Pairs a name and a set of tool arguments with the kind of control that shows them. The group
 * passes itself to that kind to build its dialog components.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;

import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** Options of a tool shown together in its dialog, under one name and in one kind of control. */
public class CliArgumentGroup<T extends CliArgument> {
  private final CliArgumentUiType myUiType;
  /**
   * The name is kept as a supplier and read on each getName call; the string constructor wraps a
   * fixed name.
   */
  private final Supplier<@Nls String> myName;
  private final T[] myArguments;

  public CliArgumentGroup(@NotNull CliArgumentUiType uiType, @NotNull Supplier<@Nls String> name, T @NotNull [] arguments) {
    myUiType = uiType;
    myName = name;
    myArguments = arguments;
  }

  public CliArgumentGroup(@NotNull CliArgumentUiType uiType, @NotNull @Nls String name, T @NotNull [] arguments) {
    this(uiType, () -> name, arguments);
  }

  public @NotNull @Nls String getName() {
    return myName.get();
  }

  public T @NotNull [] getArguments() {
    // The array given to the constructor is returned as it is, so changes made through it reach
    // the group.
    return myArguments;
  }

  public @NotNull List<CliComponent> createComponents() {
    return myUiType.createComponents(this);
  }
}
