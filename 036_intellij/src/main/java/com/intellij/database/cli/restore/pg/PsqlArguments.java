/*
 * psql's own options as constants, each with all the spellings it may be written with. The boolean
 * ones carry their check-box label, and the string ones take a value after them.
 * PsqlArgumentsGroup shows five of them as check boxes: ECHO_ALL, ECHO_ERRORS, SINGLE_STEP, QUIET
 * and NO_PSQLRC.
 */
package com.intellij.database.cli.restore.pg;

import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;

/** psql's options besides the connection and file ones ({@code CommonPgArguments}). */
public final class PsqlArguments {
  private PsqlArguments() {
  }

  public static final BooleanCliArgument RECORD_SEPARATOR_ZERO = new BooleanCliArgument("Zero byte for record separator", "-0", "--record-separator-zero");
  public static final BooleanCliArgument FIELD_SEPARATOR_ZERO = new BooleanCliArgument("Zero byte for field separator", "-z", "--field-separator-zero");
  public static final BooleanCliArgument ECHO_QUERIES = new BooleanCliArgument("Print all queries", "-e", "--echo-queries");
  public static final BooleanCliArgument SINGLE_STEP = new BooleanCliArgument("Single-step mode", "-s", "--single-step");
  public static final BooleanCliArgument HELP = new BooleanCliArgument("Show help", "-?", "--help");
  public static final BooleanCliArgument SINGLE_LINE = new BooleanCliArgument("Single-line mode", "-S", "--single-line");
  public static final BooleanCliArgument ECHO_HIDDEN = new BooleanCliArgument("Echo hidden queries", "-E", "--echo-hidden");
  public static final BooleanCliArgument NO_READLINE = new BooleanCliArgument("No readline", "-n", "--no-readline");
  public static final BooleanCliArgument TUPLES_ONLY = new BooleanCliArgument("Rows only", "-t", "--tuples-only");
  public static final BooleanCliArgument NO_PSQLRC = new BooleanCliArgument("Skip start-up file", "-X", "--no-psqlrc");
  public static final BooleanCliArgument ECHO_ALL = new BooleanCliArgument("Echo all input", "-a", "--echo-all");
  public static final BooleanCliArgument NO_ALIGN = new BooleanCliArgument("Unaligned output", "-A", "--no-align");
  public static final BooleanCliArgument EXPANDED = new BooleanCliArgument("Expanded output", "-x", "--expanded");
  public static final BooleanCliArgument QUIET = new BooleanCliArgument("Quiet", "-q", "--quiet");
  public static final BooleanCliArgument HTML = new BooleanCliArgument("HTML output", "-H", "--html");
  public static final BooleanCliArgument LIST = new BooleanCliArgument("List databases", "-l", "--list");
  public static final BooleanCliArgument ECHO_ERRORS = new BooleanCliArgument("Echo failed commands", "-b", "--echo-errors");
  /**
   * -R takes the separator as its value, while RECORD_SEPARATOR_ZERO (-0) sets the zero byte and
   * takes no value. -F and -z pair up the same way for fields.
   */
  public static final StringCliArgument RECORD_SEPARATOR = new StringCliArgument("-R", "--record-separator");
  public static final StringCliArgument FIELD_SEPARATOR = new StringCliArgument("-F", "--field-separator");
  public static final StringCliArgument TABLE_ATTRIBUTES = new StringCliArgument("-T", "--table-attr");
  /**
   * Three spellings, -v, --set and --variable, name one option, so any lookup by spelling has to
   * cover every entry of getArguments, not just the first.
   */
  public static final StringCliArgument VARIABLE = new StringCliArgument("-v", "--set", "--variable");
  public static final StringCliArgument LOG_FILE = new StringCliArgument("-L", "--log-file");
  public static final StringCliArgument COMMAND = new StringCliArgument("-c", "--command");
  public static final StringCliArgument OUTPUT = new StringCliArgument("-o", "--output");
  /**
   * Capital -P is psql's pset option here, while the port is lowercase -p in CommonPgArguments.
   * Only the case tells them apart.
   */
  public static final StringCliArgument PSET = new StringCliArgument("-P", "--pset");
}
