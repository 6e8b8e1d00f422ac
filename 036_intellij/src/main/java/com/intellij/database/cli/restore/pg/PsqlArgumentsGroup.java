/*
 * Builds the dialog's psql option groups in display order. A path field for the input file (-f or
 * --file, from CommonPgArguments) comes first, then a check-box group of five psql options. Each
 * group pairs a UI type, a label from DatabaseBundle and an array of options of the matching kind:
 * StringCliArgument for the path field and BooleanCliArgument for the check boxes.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.CliArgumentGroup;
import com.intellij.database.cli.CliArgumentUiType;
import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.CommonPgArguments;
import com.intellij.database.cli.argument.StringCliArgument;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The groups of psql's options shown in the dialog, in display order. */
public final class PsqlArgumentsGroup {
  private PsqlArgumentsGroup() {
  }

  public static @NotNull List<CliArgumentGroup<?>> values() {
    return List.of(
      new CliArgumentGroup<>(new CliArgumentUiType.Path(), DatabaseBundle.message("PsqlArgumentsGroup.input.file"),
                             new StringCliArgument[]{CommonPgArguments.FILE}),
      new CliArgumentGroup<>(new CliArgumentUiType.CheckBox(), DatabaseBundle.message("PsqlArgumentsGroup.options"),
                             new BooleanCliArgument[]{PsqlArguments.ECHO_ALL, PsqlArguments.ECHO_ERRORS, PsqlArguments.SINGLE_STEP,
                               PsqlArguments.QUIET, PsqlArguments.NO_PSQLRC}));
  }
}
