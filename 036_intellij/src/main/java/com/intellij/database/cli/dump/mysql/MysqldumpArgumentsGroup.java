/*
 * Builds, once in a static initializer, the fixed list of mysqldump argument groups that a dialog
 * shows. There is a combo box for the insert-statement style, a multi-value label for databases
 * and tables, a checkbox set for boolean flags, and an output path field. Each group pairs a UI
 * type, a label and the arguments it controls. values() hands out a fresh list so callers cannot
 * change the shared one.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.CliConfiguration;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MysqldumpArgumentsGroup {
  private MysqldumpArgumentsGroup() {
  }

  /**
   * Groups are returned in the order they are added below.
   */
  private final static List<CliArgumentGroup<?>> ourGroups;

  static {
    ourGroups = new ArrayList<>();
    // This label uses messagePointer, while the other groups resolve their message text once,
    // during class initialization.
    ourGroups.add(new CliArgumentGroup(
      new CliArgumentUiType.ComboBox(), DatabaseBundle.messagePointer("database.cli.integration.group.name.statements"),
      new DefaultValueCliArgument[]{MysqldumpCliArguments.INSERT, MysqldumpCliArguments.INSERT_WITH_COLUMNS}
    ));
    ourGroups.add(new CliArgumentGroup(
      new CliArgumentUiType.MultiValueLabel(), DatabaseBundle.message("MysqldumpArgumentsGroup.source"),
      new StringCliArgument[]{MysqldumpCliArguments.DATABASES, MysqldumpCliArguments.TABLES}
    ));
    ourGroups.add(new CliArgumentGroup(
      new CliArgumentUiType.CheckBox(), DatabaseBundle.message("MysqldumpArgumentsGroup.checkboxes"),
      new BooleanCliArgument[]{MysqldumpCliArguments.EXTENDED_INSERTS, MysqldumpCliArguments.CREATE_OPTIONS,
        MysqldumpCliArguments.DROP_TABLE, MysqldumpCliArguments.LOCK_TABLES,
        MysqldumpCliArguments.DISABLE_KEYS, MysqldumpCliArguments.ADD_LOCKS,
        MysqldumpCliArguments.DELAYED_INSERTS, MysqldumpCliArguments.DROP_TRIGGER}
    ));
    ourGroups.add(new CliArgumentGroup(
      new MyPath(), DatabaseBundle.message("MysqldumpArgumentsGroup.out.path"),
      new StringCliArgument[]{MysqldumpCliArguments.PATH}
    ));
  }

  @NotNull
  public static List<CliArgumentGroup<?>> values() {
    // Only the list is copied; the group objects themselves are shared between callers.
    return new ArrayList<>(ourGroups);
  }

  /**
   * A path field that takes its substitutor from the MysqldumpConfiguration singleton, so path
   * values are substituted as that configuration defines.
   */
  private static final class MyPath extends CliArgumentUiType.Path {
    @Override
    protected @Nullable CliConfiguration.CliSubstitutor getSubstitutor() {
      return MysqldumpConfiguration.INSTANCE.getSubstitutor();
    }
  }
}
