package com.intellij.database.dialects;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** What the dialects share in writing values and statements. */
public final class DialectUtils {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private DialectUtils() {
  }

  /** The bytes as hexadecimal digits, two a byte ({@code 0A1B}), as SQL's binary literals take them. */
  public static @NotNull String toHexString(byte @NotNull [] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
    return sb.toString();
  }

  /** The bytes as they are shown: hexadecimal digits after {@code 0x}. */
  public static @NotNull String toPresentableHexString(byte @NotNull [] bytes) {
    return "0x" + toHexString(bytes);
  }

  /** {@code CREATE VIEW view AS body}. */
  public static @NotNull DdlBuilder getCreateViewSQL(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String body) {
    return builder.keyword("CREATE").space().keyword("VIEW").space().qualifiedRef(view).space().keyword("AS").newLine().plain(body);
  }

  /** {@code DROP VIEW view}, with {@code CASCADE} where cascade is asked for (null: the DBMS's own default, no word). */
  public static @NotNull DdlBuilder getDropViewSQL(@NotNull DdlBuilder builder, @NotNull DasTable view, @Nullable Boolean cascade) {
    builder.keyword("DROP").space().keyword("VIEW").space().qualifiedRef(view);
    if (Boolean.TRUE.equals(cascade)) builder.space().keyword("CASCADE");
    return builder;
  }

  /** {@code DROP FUNCTION} or {@code DROP PROCEDURE} of the routine, with its prototype unless {@code nameOnly} (a DBMS that drops by name). */
  public static @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean nameOnly) {
    builder.keyword("DROP").space()
      .keyword(routine.getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE").space()
      .qualifiedRef(routine);
    return nameOnly ? builder : builder.getDialect().sqlDefinePrototype(builder, routine, false, false);
  }

  /** The names as column references, separated by commas. */
  public static void appendStringList(@NotNull DdlBuilder builder, @NotNull List<String> names) {
    for (int i = 0; i < names.size(); i++) {
      if (i > 0) builder.symbol(",").space();
      builder.columnRef(names.get(i));
    }
  }

  /** What each writer writes, separated by commas. */
  public static void appendCommaSeparated(@NotNull DdlBuilder builder, @NotNull List<Consumer<DdlBuilder>> writers) {
    for (int i = 0; i < writers.size(); i++) {
      if (i > 0) builder.symbol(",").space();
      writers.get(i).consume(builder);
    }
  }

  /**
   * One parameter of a prototype: its type; in the long form its name first (padded to {@code nameWidth} where that is
   * more than 0) and, for an argument that is not a plain IN one, its direction, before the name where {@code directionFirst}.
   */
  public static void sqlParameter(@NotNull DdlBuilder builder, @NotNull DasArgument parameter, boolean longForm, int nameWidth,
                                  boolean directionFirst) {
    ArgumentDirection direction = parameter.getArgumentDirection();
    String mode = direction == ArgumentDirection.INOUT ? "INOUT" : direction.isOut() ? "OUT" : null;
    if (longForm) {
      if (mode != null && directionFirst) builder.keyword(mode).space();
      if (StringUtil.isNotEmpty(parameter.getName())) {
        builder.identifier(parameter, parameter.getName()).space();
        if (nameWidth > parameter.getName().length()) builder.space(nameWidth - parameter.getName().length());
      }
      if (mode != null && !directionFirst) builder.keyword(mode).space();
    }
    builder.type(parameter);
  }

  /** The statements as one script: each ends with a semicolon, one a line. */
  public static @NotNull String sqlConcat(@NotNull List<String> statements) {
    StringBuilder sb = new StringBuilder();
    for (String statement : statements) {
      String text = statement.trim();
      if (text.isEmpty()) continue;
      if (sb.length() > 0) sb.append('\n');
      sb.append(text).append(text.endsWith(";") ? "" : ";");
    }
    return sb.toString();
  }
}
