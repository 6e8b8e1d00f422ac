/*
 * Turns JDBC, driver-loading and connection failures into a user-facing message and passes repair
 * actions (Fix objects) to an optional consumer. getErrorMessage picks one branch by the type or
 * text of the root cause and builds the message in a StringBuilder. Some branches also offer fixes
 * that open data source or driver settings, download driver files, or edit the
 * java.net.preferIPv4Stack VM option. Chained SQLExceptions are handled by calling getErrorMessage
 * again on the next exception. Static helpers also turn a position reported in an error message
 * (line, column or nearby token) into an offset in the query text, using a pattern that subclasses
 * supply.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.SuppressUserStackTrace;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DatabaseDriverValidator;
import com.intellij.database.dataSource.validation.NamedProgressive;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.database.view.ui.DatabaseDriverConfigurable;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;

import java.io.EOFException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialect handlers extend this class; the password and connection checks here return fixed
 * defaults that subclasses can override.
 */
public abstract class BaseDatabaseErrorHandler implements DatabaseErrorHandler {
  /**
   * The logger is keyed by the runtime class, so warnings are filed under the concrete dialect
   * handler rather than this base class.
   */
  protected final Logger LOG = Logger.getInstance(getClass());

  @Override
  @NotNull
  public String getErrorMessage(@Nullable LocalDataSource dataSource, @NotNull Throwable original, final @NotNull Throwable cause, @Nullable Consumer<? super Fix> fixes) {
    // A KnownException already carries its final message and fixes, so both are passed through
    // unchanged and no other branch runs.
    if (original instanceof KnownException) {
      if (fixes != null) for (Fix fix : ((KnownException)original).fixes) fixes.consume(fix);
      return original.getMessage();
    }
    StringBuilder sb = new StringBuilder();
    String causeMsg = JdbcUtil.getMessage(cause);
    String origMsg = JdbcUtil.getMessage(original);
    // The outer SQLException's text is added only when it wraps a different cause with a different
    // message. For example, "Connection failed" wrapping "timeout" produces both lines.
    if (original != cause && original instanceof SQLException && !origMsg.equals(causeMsg)) {
      appendGenericMessage(original, sb);
    }
    if (cause instanceof UnsupportedOperationException) {
      sb.append(causeMsg);
    }
    else if (cause instanceof SQLException) {
      // The cause text is skipped when the builder already contains it, for example from
      // appendGenericMessage above.
      if (StringUtil.indexOf(sb, causeMsg) == -1) sb.append(JdbcUtil.getMessagePrefix(cause)).append(causeMsg);
      // Here cause is already a SQLException, so the cast succeeds. The next exception is rendered
      // with its own root cause on a new line. The next != cause check stops recursion only when
      // an exception links to itself.
      SQLException next = ObjectUtils.doIfCast(cause, SQLException.class, t -> ((SQLException)t).getNextException());
      if (next != null && next != cause) {
        sb.append("\n").append(getErrorMessage(dataSource, next, ExceptionUtil.getRootCause(next), fixes));
      }
    }
    else if (cause instanceof ClassNotFoundException) {
      handleClassNotFound(sb, dataSource, cause.getMessage(), fixes);
    }
    else if (cause instanceof ExecutionException) {
      DatabaseDriver driver = dataSource == null ? null : dataSource.getDatabaseDriver();
      if (causeMsg.contains("java.lang.ClassNotFoundException")) {
        // Captures the dotted class name that follows the exception name. If nothing matches, null
        // is passed and handleClassNotFound shows an empty name.
        Matcher matcher = Pattern.compile("java\\.lang\\.ClassNotFoundException:\\s+((?:\\w+\\.)*\\w+)").matcher(causeMsg);
        handleClassNotFound(sb, dataSource, matcher.find() ? matcher.group(1) : null, fixes);
      }
      else if (causeMsg.contains("java.lang.InstantiationException")) {
        Matcher matcher = Pattern.compile("java\\.lang\\.InstantiationException:\\s+((?:\\w+\\.)*\\w+)").matcher(causeMsg);
        sb.append(DatabaseBundle.message("message.driver.class.not.instantiable", matcher.find() ? matcher.group(1) : ""));
        addChangeClassFix(driver, fixes);
      }
      else if (causeMsg.contains("java.lang.UnsupportedClassVersionError")) {
        // Class names in this error are written with slashes, so the captured group is converted
        // to dotted form for display.
        Matcher matcher = Pattern.compile("java.lang.UnsupportedClassVersionError:\\s+((?:\\w+/)*\\w+)").matcher(causeMsg);
        sb.append(DatabaseBundle.message("message.driver.class.wrong.version", matcher.find() ? matcher.group(1).replace('/', '.') : ""));
        addEditDriverFix(driver, fixes);
      }
      else {
        // Any other ExecutionException text is shown as-is and also logged, because no fix applies
        // to it.
        sb.append(causeMsg);
        LOG.warn(cause);
      }
    }
    else if (cause instanceof RemoteException) {
      sb.append(cause.toString());
    }
    else if (causeMsg.contains("Protocol family unavailable")) {
      sb.append(causeMsg);
      if (dataSource != null && fixes != null) {
        addPreferIPv4Fix(dataSource, fixes);
      }
    }
    else if (cause instanceof EOFException && original instanceof RemoteException) {
      // An EOF under a RemoteException is reported as the process having exited, named by the data
      // source's toString.
      sb.append(dataSource).append(": process exited");
    }
    else if (cause instanceof IOException) {
      sb.append(cause.toString());
    }
    else if (cause instanceof SuppressUserStackTrace) {
      sb.append(causeMsg);
    }
    else if (cause instanceof JdbcEngine.UnsafeUpdateRolledBackException) {
      sb.append(cause.getMessage());
    }
    else if (cause instanceof OutOfMemoryError) {
      sb.append(DatabaseBundle.message("error.message.remote.oomerror", dataSource == null ? null : dataSource.getName()));
    }
    else if (original instanceof NoClassDefFoundError) {
      sb.append(DatabaseBundle.message("missing.driver.class", original.getMessage()));
      LOG.warn(cause);
    }
    else {
      // Fallback: show the root cause's text and log the whole original throwable.
      sb.append(causeMsg);
      LOG.warn(original);
    }
    return sb.toString();
  }

  /**
   * First, if the data source, or else its driver, sets preferIPv4Stack, the method stops there
   * and offers removal only when the value is "true". Reaching the IDE check means neither one
   * sets it. If the IDE JVM itself prefers IPv4, a "set to false" fix is offered for the data
   * source and then one for its driver, so up to two fixes may be added.
   */
  private static void addPreferIPv4Fix(@NotNull LocalDataSource ds, @Nullable Consumer<? super Fix> fixes) {
    if (removeOrRemoveForced(ds, fixes, false)) return;

    DatabaseDriver driver = ds.getDatabaseDriver();
    if (driver != null && removeOrRemoveForced(driver, fixes, false)) return;

    // Reads the IDE's own JVM property, treating it as false when it is absent.
    boolean idePreferIPv4 = Boolean.TRUE.equals(Boolean.valueOf(System.getProperty("java.net.preferIPv4Stack", "false")));
    if (idePreferIPv4) {
      if (!removeOrRemoveForced(ds, fixes, true)) return;
      if (driver != null && !removeOrRemoveForced(driver, fixes, true)) return;
    }
  }

  /**
   * A true result tells the caller to stop. With set=false: absent returns false; any value other
   * than "true" returns true with no fix; "true" adds a removal fix. With set=true: "false"
   * returns false; anything else adds a "set to false" fix and returns true.
   */
  private static boolean removeOrRemoveForced(@NotNull Object driverOrDataSource, @Nullable Consumer<? super Fix> fixes, boolean set) {
    LocalDataSource ds = ObjectUtils.tryCast(driverOrDataSource, LocalDataSource.class);
    DatabaseDriver dr = ObjectUtils.tryCast(driverOrDataSource, DatabaseDriver.class);
    assert ds != null || dr != null;
    // Reads the driver's VM options when the object is a driver, otherwise the data source's.
    String forcedVal = getIPv4Value(dr == null ? ds.getVmOptions() : dr.getVmOptions());
    if (set) {
      if ("false".equals(forcedVal)) return false;
    }
    else {
      if (forcedVal == null) return false;
      if (!"true".equals(forcedVal)) return true;
    }
    // The choice argument selects the wording: 0 for driver settings, 1 for data source settings.
    String text =
      set ? DatabaseBundle.message("set.d.0.false.in.1.choice.0.driver.1.data.source.settings", "java.net.preferIPv4Stack", ds == null ? 0 : 1) :
      DatabaseBundle.message("remove.d.0.from.1.choice.0.driver.1.data.source.settings", "java.net.preferIPv4Stack", ds == null ? 0 : 1);
    // A null value means remove the option; FALSE means write it as false.
    setOptionFix(text, driverOrDataSource, fixes, set ? Boolean.FALSE : null);
    return true;
  }

  /**
   * Dispatches on the runtime type; any object that is not a LocalDataSource is cast to
   * DatabaseDriver.
   */
  private static void setOptionFix(@NotNull @Nls String text,
                                   @NotNull Object driverOrDataSource,
                                   @Nullable Consumer<? super Fix> fixes,
                                   @Nullable Boolean val) {
    if (driverOrDataSource instanceof LocalDataSource) {
      setOptionFix(text, (LocalDataSource)driverOrDataSource, fixes, val);
    }
    else {
      setOptionFix(text, (DatabaseDriver)driverOrDataSource, fixes, val);
    }
  }

  private static void setOptionFix(@NotNull @Nls String text,
                                   @NotNull DatabaseDriver driver,
                                   @Nullable Consumer<? super Fix> fixes,
                                   @Nullable Boolean val) {
    // The VM options are rewritten only when the user applies the fix, through
    // DataSourceUiUtil.modify on the driver configurable the settings fix opens.
    addSettingsFix(fixes, text, driver, configurable -> DataSourceUiUtil.modify((DatabaseDriverImpl dr) -> dr.setVmOptions(setOption(dr.getVmOptions(), val)), configurable));
  }

  private static void setOptionFix(@NotNull @Nls String text,
                                   @NotNull LocalDataSource ds,
                                   @Nullable Consumer<? super Fix> fixes,
                                   @Nullable Boolean val) {
    addSettingsFix(fixes, text, ds, configurable -> DataSourceUiUtil.modify(configurable, (LocalDataSource o) -> o.setVmOptions(setOption(o.getVmOptions(), val))));
  }

  @NotNull
  private static String setOption(String options, @Nullable Boolean val) {
    ParametersList list = new ParametersList();
    list.addParametersString(options);

    if (val == null) {
      list.replaceOrAppend("-Djava.net.preferIPv4Stack", "");
    }
    else {
      list.addProperty("java.net.preferIPv4Stack", val.toString());
    }
    return list.getParametersString();
  }

  @Nullable
  private static String getIPv4Value(String options) {
    ParametersList dsParams = new ParametersList();
    dsParams.addParametersString(options);
    return dsParams.getPropertyValue("java.net.preferIPv4Stack");
  }

  protected void addEditDriverFix(DatabaseDriver driver, @Nullable Consumer<? super Fix> fixes) {
    // The consumer does nothing, so this fix only opens the driver settings page.
    addSettingsFix(fixes, DatabaseBundle.message("DatabaseErrorHandler.edit.driver"), driver, configurable -> {});
  }

  /**
   * Appends the class-not-found text, then picks one remedy. If the driver is unknown or its files
   * are present, the fix is to change the driver class. If the driver has no artifacts, it notes
   * that and offers to edit the driver. Otherwise it offers a download or a switch, depending on
   * whether the files are up to date.
   */
  protected void handleClassNotFound(StringBuilder sb, @Nullable LocalDataSource dataSource, @Nullable String message, @Nullable Consumer<? super Fix> fixes) {
    sb.append(DatabaseBundle.message("message.driver.class.not.found.text", StringUtil.notNullize(message)));
    DatabaseDriver driver = dataSource == null ? null : dataSource.getDatabaseDriver();
    if (driver == null || DbImplUtil.hasDriverFiles(dataSource)) {
      addChangeClassFix(driver, fixes);
    }
    else if (driver.getArtifacts().isEmpty()) {
      sb.append(" ").append(DatabaseBundle.message("DataSourceConfigurable.no.driver.files"));
      addEditDriverFix(driver, fixes);
    }
    else {
      // If the files are up to date but the class is still missing, the text says the drivers are
      // not configured and the fix offers switching to the latest version.
      boolean downloaded = DatabaseDriverValidator.isDriverFilesUpToDate(driver, driver.getArtifacts(), driver.getClasspathElements());
      sb.append(" ").append(DatabaseBundle.message(downloaded ? "DataSourceConfigurable.drivers.not.configured" : "DataSourceConfigurable.drivers.not.downloaded"));
      if (fixes != null) fixes.consume(new Fix() {
        @Override
        public String getName() {
          return DatabaseBundle.message(downloaded ? "DataSourceConfigurable.switch.to.latest" : "DataSourceConfigurable.download.driver");
        }

        @Override
        public void apply(@Nullable DatabaseConfigEditor editor) {
          NamedProgressive task = DatabaseDriverValidator.createDownloaderTask(dataSource, editor);
          // Runs the downloader in a modal, cancellable progress task on the guessed current
          // project.
          new Task.Modal(ProjectUtil.guessCurrentProject(null), task.getName(), true) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              task.run(indicator);
            }
          }.queue();
        }
      });
    }
  }

  protected void addChangeClassFix(DatabaseDriver driver, @Nullable Consumer<? super Fix> fixes) {
    // Opens the driver settings and moves focus to the driver class selector.
    addSettingsFix(fixes, DatabaseBundle.message("DatabaseErrorHandler.change.driver.class"), driver, editable -> {
      editable.focusDriverClassSelector();
    });
  }

  @Override
  @Nullable
  public Boolean mayRequestPassword(@NotNull SQLException e) {
    return null;
  }

  @Override
  public boolean isPasswordExpired(@NotNull SQLException e) {
    return false;
  }

  @Override
  public boolean isConnectionUnusable(@NotNull SQLException e) {
    return false;
  }

  /**
   * The message is appended only once. Multi-line messages put the trimmed prefix on its own line
   * and add a tab after each run of line breaks. For example, "a\n\nb" becomes prefix,
   * "\n\ta\n\n\tb", then "\n".
   */
  protected static void appendGenericMessage(@NotNull Throwable e, @NotNull StringBuilder sb) {
    String message = JdbcUtil.getMessage(e);
    if (StringUtil.indexOf(sb, message) == -1) {
      if (message.contains("\n")) {
        String m = LINE_BREAK_PATTERN.matcher(message).replaceAll(r -> r.group(0) + '\t');
        sb.append(JdbcUtil.getMessagePrefix(e).trim()).append("\n\t").append(m).append("\n");
      } else {
        sb.append(JdbcUtil.getMessagePrefix(e)).append(message).append("\n");
      }
    }
  }

  /**
   * Matches a whole run of newlines, so a blank-line run gets a single tab after it rather than
   * one per line.
   */
  private static final Pattern LINE_BREAK_PATTERN = Pattern.compile("\n+");

  @NotNull
  protected static String getGenericMessage(@NotNull Throwable t) {
    StringBuilder sb = new StringBuilder();
    appendGenericMessage(t, sb);
    return sb.toString();
  }

  /**
   * The group arguments are regex group numbers; 0 or less means that part is not reported.
   * Returns -1 when the pattern finds no match in the message.
   */
  protected static int getOffsetFromMessageImpl(@NotNull @RegExp String pattern,
                                                int groupNear, int groupLine, int groupColumn,
                                                @NotNull String message,
                                                @NotNull String queryText,
                                                @Nullable StringFinder finder) {
    Matcher matcher = Pattern.compile(pattern).matcher(message);
    if (matcher.find()) {
      return getOffsetFromMessageImpl(queryText,
                                      groupNear > 0 ? matcher.group(groupNear) : null,
                                      groupLine > 0 ? matcher.group(groupLine) : null,
                                      groupColumn > 0 ? matcher.group(groupColumn) : null, finder);
    }
    return -1;
  }

  /**
   * Line and column are 1-based, and unparsable numbers become -1. Line "2" with column "5" gives
   * lineColToOffset(query, 1, 4), returned directly. Column "7" alone gives 6. Line "3" alone
   * gives that line's start. Both missing gives -1. Offsets from a partial position can be refined
   * by the finder.
   */
  protected static int getOffsetFromMessageImpl(@NotNull String queryText, @Nullable String near,
                                                @Nullable String strLine, @Nullable String strColumn,
                                                @Nullable StringFinder finder) {
    int line = strLine == null ? -1 : StringUtil.parseInt(strLine, -1);
    int column = strColumn == null ? -1 : StringUtil.parseInt(strColumn, -1);
    int offset = strLine == null || line == -1 ? column < 0 ? -1 : column - 1
                 : StringUtil.lineColToOffset(queryText, line - 1, column < 0 ? 0 : column - 1);
    if (line > -1 && column > -1) return offset;
    if (near != null && finder != null) {
      int refined = finder.find(queryText, near, offset);
      // A finder result of -1 means the text was not found, so the computed offset is kept.
      return refined == -1 ? offset : refined;
    }
    return offset;
  }

  /**
   * The returned finder lexes the query with the language's lexer on every call. It returns the
   * start of the first token at or after the offset that equals the piece, ignoring case. Pieces
   * longer than cropping are matched as token prefixes. If there is no parser or no token matches,
   * it falls back to a plain case-insensitive search.
   */
  protected static StringFinder byTokenFinder(@NotNull Language language, @NotNull Project project, int cropping) {
    return (query, piece, offset) -> {
      ParserDefinition parser = LanguageParserDefinitions.INSTANCE.findSingle(language);
      if (parser == null) return StringUtil.indexOfIgnoreCase(query, piece, offset);
      Lexer lexer = parser.createLexer(project);
      lexer.start(query);
      boolean cropped = piece.length() > cropping;
      while (lexer.getTokenType() != null) {
        if (lexer.getTokenStart() >= offset && (cropped ? StringUtil.startsWithIgnoreCase(lexer.getTokenText(), piece) : lexer.getTokenText().equalsIgnoreCase(piece))) {
          return lexer.getTokenStart();
        }
        lexer.advance();
      }
      return StringUtil.indexOfIgnoreCase(query, piece, offset);
    };
  }

  public static void addSettingsFix(@Nullable Consumer<? super Fix> fixes, @Nls @NotNull String name, @Nullable LocalDataSource ds, @NotNull Consumer<? super DataSourceConfigurable> consumer) {
    Fix fix = null;
    // The fix is created and passed on only when both the consumer and the data source are
    // non-null.
    if (fixes != null && ds != null && (fix = settingsFix(name, ds, consumer)) != null) fixes.consume(fix);
  }

  public static void addSettingsFix(@Nullable Consumer<? super Fix> fixes, @Nls @NotNull String name, @Nullable DatabaseDriver dr, @NotNull Consumer<? super DatabaseDriverConfigurable> consumer) {
    Fix fix = null;
    if (fixes != null && dr != null && (fix = settingsFix(name, dr, consumer)) != null) fixes.consume(fix);
  }

  public static Fix settingsFix(@Nls @NotNull String name, @NotNull LocalDataSource ds, @NotNull Consumer<? super DataSourceConfigurable> consumer) {
    return new Fix() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public boolean isSilent() {
        return false;
      }

      @Override
      public void apply(@Nullable DatabaseConfigEditor editor) {
        // With no editor there is nowhere to navigate, so applying the fix does nothing.
        if (editor == null) return;
        DataSourceUiUtil.navigate(editor, ds, consumer);
      }
    };
  }

  public static Fix settingsFix(@Nls @NotNull String name, @NotNull DatabaseDriver dr, @NotNull Consumer<? super DatabaseDriverConfigurable> consumer) {
    return settingsFix(name, dr, true, consumer);
  }

  /**
   * With navigate true, applying the fix opens the driver page through DataSourceUiUtil.navigate.
   * Otherwise it asks the editor for the driver's configurable and runs the consumer only if one
   * is returned.
   */
  public static Fix settingsFix(@Nls @NotNull String name, @NotNull DatabaseDriver dr, boolean navigate, @NotNull Consumer<? super DatabaseDriverConfigurable> consumer) {
    return new Fix() {
      @Override
      public String getName() {
        return name;
      }

      @Override
      public boolean isSilent() {
        return false;
      }

      @Override
      public void apply(@Nullable DatabaseConfigEditor editor) {
        if (editor == null) return;
        if (navigate) {
          DataSourceUiUtil.navigate(editor, dr, consumer);
        }
        else {
          DatabaseDriverConfigurable configurable = editor.getConfigurable(dr, true, DatabaseDriverConfigurable.class);
          if (configurable != null) consumer.consume(configurable);
        }
      }
    };
  }

  @FunctionalInterface
  public interface StringFinder {
    /**
     * Returns the offset of text within queryText at or after from, or -1 when it is absent.
     */
    int find(@NotNull String queryText, @NotNull String text, int from);
  }
}
