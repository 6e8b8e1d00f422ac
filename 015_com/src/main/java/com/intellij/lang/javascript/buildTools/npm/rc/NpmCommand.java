package com.intellij.lang.javascript.buildTools.npm.rc;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** The package manager's commands a run configuration runs, each as npm and as yarn name it (null: yarn has none). */
public enum NpmCommand {
  RUN_SCRIPT("run", "run"),
  TEST("test", "test"),
  INSTALL("install", "install"),
  UPDATE("update", "upgrade"),
  PUBLISH("publish", "publish"),
  /** Adds a package (the installer's, not a run configuration's command). */
  ADD("install", "add");

  private final String myNpmOption;
  private final String myYarnOption;

  NpmCommand(@NotNull String npmOption, String yarnOption) {
    myNpmOption = npmOption;
    myYarnOption = yarnOption;
  }

  /** npm's name of the command. */
  public @NotNull String getCliOption() {
    return myNpmOption;
  }

  /** The name of the command for yarn (where yarn has it) or npm. */
  public @NotNull String getCliOption(boolean yarn) {
    return yarn && myYarnOption != null ? myYarnOption : myNpmOption;
  }

  /** The commands the package manager has. */
  public static @NotNull List<NpmCommand> getCommands(boolean yarn) {
    List<NpmCommand> commands = new ArrayList<>();
    for (NpmCommand command : values()) {
      if (command != ADD && (!yarn || command.myYarnOption != null)) commands.add(command);
    }
    return commands;
  }
}
