/*
 * Base of a database tool's configuration: it holds the option groups, the file option, the
 * property key and the name, and from them derives the dialog components, the file searcher, the
 * validator and the list of options that take a value. getCommand writes in front of the user's
 * arguments the connection options (user, host, port, and SSL options where a subclass gives
 * indicators) that the arguments do not already set. sanitizeArguments feeds getCommand from the
 * first chosen object that has a local data source. CliBuilderBase then substitutes patterns,
 * splits the command into words unquoted by getParameterProcessor, and passes the password through
 * the environment variable named by getEnvironmentVarName.
 */
package com.intellij.database.cli;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.StringCliArgument;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command-line tool of a database: its options shown in groups, the option that names its file, the key its
 * settings are kept under and its name; it writes the data source's connection options into the command and runs
 * the command with the password in the tool's environment variable.
 */
public abstract class CliConfigurationBase implements CliConfiguration {
  /**
   * Components are built group by group in this list's order.
   */
  private final List<CliArgumentGroup<?>> myGroups;
  private final CliArgument myFileArgument;
  private final String myPropertyKey;
  private final String myName;

  protected CliConfigurationBase(@NotNull List<CliArgumentGroup<?>> groups, @NotNull CliArgument fileArgument,
                                 @NotNull String propertyKey, @NotNull String name) {
    myGroups = groups;
    myFileArgument = fileArgument;
    myPropertyKey = propertyKey;
    myName = name;
  }

  /** The variable of the tool's environment that takes the password. */
  protected abstract @NotNull String getEnvironmentVarName();

  /**
   * Maps every name of the option to the same description, so "-U" and "--username" look up the
   * same text.
   */
  protected static void put(@NotNull Map<String, String> map, @NotNull String description, @NotNull CliArgument argument) {
    for (String name : argument.getArguments()) map.put(name, description);
  }

  protected static @NotNull LexemeIndicators indicators(@NotNull CliArgument argument) {
    // The indicators are the option's names; getCommand writes the last one.
    return argument::getArguments;
  }

  @Override
  public @NotNull Map<String, String> getInfoMap() {
    // A fresh, empty map on each call; CliProperties.storeVariants offers its keys for completion,
    // so with this default completion gets no options.
    return new LinkedHashMap<>();
  }

  @Override
  public @NotNull CliPanelDecorator getDecorator() {
    return new CliPanelDecorator.DefaultCliPanelDecorator(myName);
  }

  @Override
  public @NotNull List<String> tweakAutocompletion(@NotNull List<String> list) {
    return list;
  }

  @Override
  public @NotNull String getValidationCommand() {
    return "--version";
  }

  @Override
  public @NotNull String getHelpCommand() {
    return "--help";
  }

  /** The command with the connection options of the objects' data source that it does not give itself. */
  @Override
  public @NotNull String sanitizeArguments(@NotNull Collection<DbElement> elements, @NotNull String fullCliArguments) {
    // Only elements whose data source is local count, and the first of them is used; with none,
    // the command is returned unchanged.
    LocalDataSource dataSource = ContainerUtil.getFirstItem(ContainerUtil.mapNotNull(elements, e -> DbImplUtil.getMaybeLocalDataSource(e.getDataSource())));
    return dataSource == null ? fullCliArguments : getCommand(fullCliArguments, getParameters(dataSource));
  }

  /** The data source's user and the host and port of its URL. */
  public static @NotNull Parameters getParameters(@NotNull LocalDataSource dataSource) {
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    String url = dataSource.getConnectionConfig() == null ? null : dataSource.getConnectionConfig().getUrl();
    // Host and port need both a driver and a URL; if either is missing they stay null, and
    // getCommand adds no host or port option.
    Pair<String, String> hostPort = driver == null || url == null ? null : JdbcUrlParserUtil.extractHostPort(driver.getJDBCUrlParsers(), url, null);
    // nullize turns an empty user name into null, so no user option is written; the SSL values are
    // null here.
    return new Parameters(StringUtil.nullize(dataSource.getUsername()), hostPort == null ? null : hostPort.first,
                          hostPort == null ? null : hostPort.second, null, null, null);
  }

  @Override
  public @NotNull String getCommand(@NotNull String arguments, @NotNull Parameters parameters) {
    // Tells the value lookup which options take their value from the next word.
    List<String> parameterizable = getParameterizableArguments();
    StringBuilder sb = new StringBuilder();
    // Example: with user "admin", username names {"-U", "--username"} and arguments "--file=a.sql
    // db" with no user given, the result is "--username=", then the quoted "admin", then "
    // --file=a.sql db".
    addOption(sb, arguments, parameterizable, getUsernameIndicators(), parameters.username);
    addOption(sb, arguments, parameterizable, getHostIndicators(), parameters.host);
    addOption(sb, arguments, parameterizable, getPortIndicators(), parameters.port);
    addOption(sb, arguments, parameterizable, getSslCaIndicators(), parameters.sslCa);
    addOption(sb, arguments, parameterizable, getSslCertIndicators(), parameters.sslCert);
    addOption(sb, arguments, parameterizable, getSslKeyIndicators(), parameters.sslKey);
    // The user's arguments follow the added options, so the added options come first.
    return sb.append(arguments).toString();
  }

  private static void addOption(@NotNull StringBuilder sb, @NotNull String arguments, @NotNull List<String> parameterizable,
                                @Nullable LexemeIndicators indicators, @Nullable String value) {
    // Skipped when the subclass gives no indicators, when the value is unknown, or when the
    // command already sets the option under any of its names, so the user's own value wins.
    if (indicators == null || value == null || DbCliUtil.getArgumentValue(arguments, parameterizable, indicators.getIndicators()) != null) return;
    // Written as name=value with the option's last name, even when that name is a short one.
    sb.append(ArrayUtil.getLastElement(indicators.getIndicators())).append('=').append(DbCliUtil.quote(value)).append(' ');
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull List<CliComponent> getComponents() {
    // createComponents runs for each group on every call, so each call builds new Swing controls.
    return ContainerUtil.flatMap(myGroups, CliArgumentGroup::createComponents);
  }

  @Override
  public @NotNull String getPropertyKey() {
    return myPropertyKey;
  }

  /** The value of the file option: the file the tool writes or reads. */
  @Override
  public @NotNull CliParameterSearcher getFileParameterSearcher() {
    return new CliParameterSearcher() {
      @Override
      public @Nullable String search(@NotNull String arguments, @NotNull List<String> dumpOutput) {
        // Returns the file option's value under any of its names, or null when absent.
        return DbCliUtil.getArgumentValue(arguments, dumpOutput, myFileArgument.getArguments());
      }

      @Override
      public @Nullable TextRange searchRange(@NotNull String arguments, @NotNull List<String> dumpOutput) {
        CliLexeme lexeme = ContainerUtil.find(DbCliUtil.filteredLexemes(arguments, dumpOutput),
                                              l -> ArrayUtil.contains(DbCliUtil.optionName(l), myFileArgument.getArguments()));
        // The range covers the whole lexeme, name and value together; for example, "--file=a.sql"
        // at offset 10 gives 10 to 22.
        return lexeme == null ? null : TextRange.from(lexeme.getStart(), lexeme.getText().length());
      }
    };
  }

  @Override
  public @Nullable LexemeIndicators getSslCaIndicators() {
    return null;
  }

  @Override
  public @Nullable LexemeIndicators getSslCertIndicators() {
    return null;
  }

  @Override
  public @Nullable LexemeIndicators getSslKeyIndicators() {
    return null;
  }

  @Override
  public @Nullable String getDefaultSearchPath() {
    return null;
  }

  @Override
  public @NotNull CliDialogValidator getValidator() {
    // The validator gets the names of the file option and of the password option.
    return new SimpleCliDialogValidator(myFileArgument.getArguments(), getPasswordIndicators().getIndicators());
  }

  /** The options that take a value after a space: the file option, the connection options and those of the groups. */
  @Override
  public @NotNull List<String> getParameterizableArguments() {
    List<String> result = new ArrayList<>(List.of(myFileArgument.getArguments()));
    // Unlike in getCommand, the username, host and port indicators must be non-null here, or
    // getIndicators throws.
    for (LexemeIndicators indicators : new LexemeIndicators[]{getUsernameIndicators(), getHostIndicators(), getPortIndicators()}) {
      result.addAll(List.of(indicators.getIndicators()));
    }
    for (CliArgumentGroup<?> group : myGroups) {
      for (CliArgument argument : group.getArguments()) {
        // Of the groups' options, only StringCliArgument ones take a value; check-box kinds are
        // left out.
        if (argument instanceof StringCliArgument) result.addAll(List.of(argument.getArguments()));
      }
    }
    return result;
  }

  @Override
  public @NotNull CliBuilder getCliBuilder(@NotNull Project project) {
    // Passes getParameterProcessor and getSubstitutor, so overriding either changes how runs are
    // built.
    return new CliBuilderBase(getParameterProcessor(), project, getOperation(), getName(), getEnvironmentVarName(), getSubstitutor());
  }

  /** Each word as the tool gets it: without the quotes around it or its value. */
  @Override
  public @NotNull CliParameterProcessor getParameterProcessor() {
    return (lexeme, arguments) -> {
      String text = lexeme.getText();
      String name = DbCliUtil.optionName(lexeme);
      // When an option has attached text, the one character after the name is treated as the
      // separator and only the value is unquoted: "--file='a b.sql'" becomes "--file=a b.sql". A
      // bare word is unquoted whole.
      return name.length() < text.length() ? name + "=" + StringUtil.unquoteString(text.substring(name.length() + 1)) : StringUtil.unquoteString(text);
    };
  }

  @Override
  public @NotNull DatabaseObjectsPreparer getObjectsPreparer() {
    return new DatabaseObjectsPreparer();
  }

  @Override
  public @Nullable CliSubstitutor getSubstitutor() {
    return null;
  }

  /** Makes the command line of a run: the executable and its words, the password in the environment. */
  public static class CliBuilderBase implements CliBuilder {
    private final CliParameterProcessor myProcessor;
    private final Operation myOperation;
    private final String myName;
    private final String myEnvName;
    private final CliSubstitutor mySubstitutor;

    public CliBuilderBase(@NotNull CliParameterProcessor processor, @NotNull Project project, @NotNull Operation operation,
                          @NotNull String name, @NotNull String envName, @Nullable CliSubstitutor substitutor) {
      myProcessor = processor;
      myOperation = operation;
      myName = name;
      myEnvName = envName;
      mySubstitutor = substitutor;
    }

    /** The command's words (the executable first) as the tool gets them. */
    protected @NotNull List<String> getArguments(@NotNull List<String> parameterizable, @NotNull String command) {
      // Whitespace and bad lexemes are dropped, and each remaining word goes through the processor
      // together with the whole command.
      return ContainerUtil.map(ContainerUtil.filter(DbCliUtil.rawLexemes(command), l -> !l.isWhitespaceOrBad()),
                               l -> myProcessor.process(l, command));
    }

    @Override
    public @NotNull Pair<GeneralCommandLine, String> build(@NotNull LocalDataSource dataSource, @NotNull List<String> cliOut,
                                                           @NotNull String cliArguments, @Nullable String password) {
      // Patterns are substituted before the command is split, and the substituted text is returned
      // with the command line.
      String command = mySubstitutor == null ? cliArguments : mySubstitutor.substitute(dataSource, cliOut, cliArguments);
      GeneralCommandLine line = new GeneralCommandLine(getArguments(cliOut, command));
      // The password goes only into the environment, not into the words; with a null password no
      // variable is set.
      if (password != null) line.withEnvironment(myEnvName, password);
      return Pair.create(line, command);
    }

    /** Reports the run's start in the progress and its output and end in the console. */
    @Override
    public @NotNull CliNotificationManager getNotificationManager() {
      return new CliNotificationManager() {
        @Override
        public void start(@NotNull ProgressIndicator indicator, @NotNull DasDataSource dasDataSource) {
          // The progress text is built from the operation, the tool's name and the data source's
          // name.
          indicator.setText(myOperation.getStartText(myName, dasDataSource.getName()));
        }

        @Override
        public void update(@NotNull ProgressIndicator indicator, @NotNull DataAuditor.PrintingAdapter printingAdapter,
                           @NotNull String text, @NotNull Key<?> keyToPrint) {
          // Trailing whitespace is trimmed because println adds its own line break; stderr is
          // shown as error output and any other key as normal output.
          printingAdapter.println(StringUtil.trimTrailing(text), keyToPrint == ProcessOutputTypes.STDERR
                                                                 ? ConsoleViewContentType.ERROR_OUTPUT : ConsoleViewContentType.NORMAL_OUTPUT);
        }

        @Override
        public void finished(@NotNull String cliTitle, @NotNull DataAuditor.PrintingAdapter adapter, boolean cancelled) {
          // Prints the cancelled or the finished message for the tool's title.
          adapter.println(DatabaseBundle.message(cancelled ? "cli.cancelled" : "cli.finished", cliTitle), ConsoleViewContentType.SYSTEM_OUTPUT);
        }
      };
    }
  }
}
