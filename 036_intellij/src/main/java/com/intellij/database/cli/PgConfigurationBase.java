/*
 * Base for the PostgreSQL tool configurations. It passes the option groups, file option, property
 * key and tool name up to CliConfigurationBase, and names PGPASSWORD as its password variable. It
 * answers the password, user, host and port lookups from the shared CommonPgArguments options, and
 * adds six labelled options to the info map its superclass builds. getDefaultSearchPath looks for
 * an executable named by getName(), first in each PATH folder, then in the version folders under
 * /usr/lib/postgresql.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.CommonPgArguments;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A PostgreSQL tool: its connection options, the password in {@code PGPASSWORD}, found in PostgreSQL's folder. */
public abstract class PgConfigurationBase extends CliConfigurationBase {
  protected PgConfigurationBase(@NotNull List<CliArgumentGroup<?>> groups, @NotNull CliArgument fileArgument,
                                @NotNull String propertyKey, @NotNull String name) {
    super(groups, fileArgument, propertyKey, name);
  }

  @Override
  protected @NotNull String getEnvironmentVarName() {
    return "PGPASSWORD";
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    Map<String, String> map = super.getInfoMap();
    put(map, "Database server host", CommonPgArguments.HOST);
    put(map, "Database server port", CommonPgArguments.PORT);
    put(map, "Database user name", CommonPgArguments.USERNAME);
    put(map, "Database name", CommonPgArguments.DBNAME);
    put(map, "Force password prompt", CommonPgArguments.PASSWORD);
    put(map, "File", CommonPgArguments.FILE);
    return map;
  }

  @Override
  public @NotNull LexemeIndicators getPasswordIndicators() {
    return indicators(CommonPgArguments.PASSWORD);
  }

  @Override
  public @NotNull LexemeIndicators getUsernameIndicators() {
    return indicators(CommonPgArguments.USERNAME);
  }

  @Override
  public @NotNull LexemeIndicators getHostIndicators() {
    return indicators(CommonPgArguments.HOST);
  }

  @Override
  public @NotNull LexemeIndicators getPortIndicators() {
    return indicators(CommonPgArguments.PORT);
  }

  /** The folder of PostgreSQL's tools: the one on the PATH, else the newest under /usr/lib/postgresql. */
  @Override
  public @Nullable String getDefaultSearchPath() {
    // PATH may be unset, and then only the version folders are tried. Otherwise the first PATH
    // folder, in PATH order, that holds an executable of the tool's name wins.
    String path = System.getenv("PATH");
    for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
      if (new File(dir, getName()).canExecute()) return dir;
    }
    // listFiles returns null where the folder is missing or cannot be read. Only subfolders
    // holding an executable bin/<name> are kept, and the one with the highest version name is
    // chosen.
    File[] versions = new File("/usr/lib/postgresql").listFiles(f -> new File(f, "bin/" + getName()).canExecute());
    return versions == null || versions.length == 0 ? null
           : Arrays.stream(versions).max(Comparator.comparing(f -> f.getName(), PgConfigurationBase::compareVersions))
               .get().getPath() + File.separator + "bin";
  }

  /**
   * Compares dotted version names part by part. A longer part is larger, and parts of equal length
   * compare as text, so "10" beats "9" and "9.6" beats "9.5". A missing part counts as empty, so
   * "9" sorts below "9.1".
   */
  private static int compareVersions(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
      int c = p.length() != q.length() ? Integer.compare(p.length(), q.length()) : p.compareTo(q);
      if (c != 0) return c;
    }
    return 0;
  }
}
