/*
 * mysqldump's options as constants, each with every spelling it may be written with, long or
 * short. The boolean ones carry the label shown beside their check box.
 */
package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.cli.argument.StringCliArgument;

/** mysqldump's options. */
public final class MysqldumpCliArguments {
  private MysqldumpCliArguments() {
  }

  /**
   * INSERT has no spellings, so isDefault() is true for it. It stands for plain INSERT statements,
   * which mysqldump writes when --complete-insert is absent, and it forms the other half of the
   * choice with INSERT_WITH_COLUMNS.
   */
  public static final DefaultValueCliArgument INSERT = new DefaultValueCliArgument("INSERT");
  public static final DefaultValueCliArgument INSERT_WITH_COLUMNS = new DefaultValueCliArgument("INSERT with columns", "--complete-insert", "-c");
  public static final StringCliArgument DATABASES = new StringCliArgument("--databases", "-B");
  public static final StringCliArgument TABLES = new StringCliArgument("--tables");
  public static final BooleanCliArgument EXTENDED_INSERTS = new BooleanCliArgument("Extended inserts", "--extended-insert", "-e");
  public static final BooleanCliArgument CREATE_OPTIONS = new BooleanCliArgument("Create options", "--create-options");
  public static final BooleanCliArgument DROP_TABLE = new BooleanCliArgument("Add DROP TABLE", "--add-drop-table");
  public static final BooleanCliArgument LOCK_TABLES = new BooleanCliArgument("Lock tables", "--lock-tables", "-l");
  public static final BooleanCliArgument DISABLE_KEYS = new BooleanCliArgument("Disable keys", "--disable-keys", "-K");
  public static final BooleanCliArgument ADD_LOCKS = new BooleanCliArgument("Add locks", "--add-locks");
  public static final BooleanCliArgument DELAYED_INSERTS = new BooleanCliArgument("Delayed inserts", "--delayed-insert");
  public static final BooleanCliArgument DROP_TRIGGER = new BooleanCliArgument("Add DROP TRIGGER", "--add-drop-trigger");
  /**
   * The result-file option; MysqldumpConfiguration passes it to its superclass as the file
   * argument.
   */
  public static final StringCliArgument PATH = new StringCliArgument("-r", "--result-file");
  public static final StringCliArgument HOST = new StringCliArgument("-h", "--host");
  /**
   * The port is capital -P here, unlike PostgreSQL's -p, and lowercase -p is mysqldump's password
   * option below. The indicator lookups in MysqldumpConfiguration rely on these exact spellings.
   */
  public static final StringCliArgument PORT = new StringCliArgument("-P", "--port");
  public static final StringCliArgument USER = new StringCliArgument("-u", "--user");
  /**
   * Declared as a boolean, so the option is written on its own, with no value after it.
   * MysqldumpConfiguration names MYSQL_PWD as its password variable.
   */
  public static final BooleanCliArgument PASSWORD = new BooleanCliArgument("Password prompt", "-p", "--password");
}
