/*
 * Connection and file options shared by the PostgreSQL tools, each with its short and long
 * spelling. PgConfigurationBase reads HOST, PORT, USERNAME and PASSWORD for its indicator lookups
 * and lists all six in its info map.
 */
package com.intellij.database.cli.argument;

/** The connection and file options that PostgreSQL's tools share. */
public final class CommonPgArguments {
  private CommonPgArguments() {
  }

  public static final StringCliArgument FILE = new StringCliArgument("-f", "--file");
  public static final BooleanCliArgument PASSWORD = new BooleanCliArgument("Force password prompt", "-W", "--password");
  public static final StringCliArgument HOST = new StringCliArgument("-h", "--host");
  public static final StringCliArgument PORT = new StringCliArgument("-p", "--port");
  public static final StringCliArgument USERNAME = new StringCliArgument("-U", "--username");
  public static final StringCliArgument DBNAME = new StringCliArgument("-d", "--dbname");
}
