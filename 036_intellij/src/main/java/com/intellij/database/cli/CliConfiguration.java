/*
 * Defines what a database command-line tool integration must supply to dump or restore data. It
 * provides lexeme indicators that locate credential, host, port and SSL arguments, a builder that
 * turns a local data source and an argument string into a command line, and hooks for validation,
 * autocompletion, help and pattern substitution. The nested types carry the supporting pieces:
 * Operation supplies progress texts, CliBuilder pairs command building with a notification manager
 * that receives start, update and finish calls, and Parameters holds the connection values passed
 * to getCommand.
 */
package com.intellij.database.cli;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CliConfiguration {
  @NotNull Map<String, String> getInfoMap();
  @NotNull CliPanelDecorator getDecorator();
  @NotNull List<String> tweakAutocompletion(@NotNull List<String> list);
  @NotNull String getValidationCommand();
  @NotNull String getPartOfValidationOut();
  @NotNull String sanitizeArguments(@NotNull Collection<DbElement> elements, final @NotNull String fullCliArguments);
  /**
   * The arguments string is combined with the connection values in parameters, any of whose fields
   * may be null.
   */
  @NotNull String getCommand(@NotNull String arguments, @NotNull Parameters parameters);
  @NotNull @NlsSafe String getName();
  @NotNull List<CliComponent> getComponents();
  @NotNull String getPropertyKey();
  @NotNull CliParameterSearcher getFileParameterSearcher();
  @NotNull LexemeIndicators getPasswordIndicators();
  @NotNull LexemeIndicators getUsernameIndicators();
  @NotNull LexemeIndicators getHostIndicators();
  @NotNull LexemeIndicators getPortIndicators();
  /**
   * Unlike the password, username, host and port indicators, the three SSL indicator getters may
   * return null, so callers must check before use.
   */
  @Nullable LexemeIndicators getSslCaIndicators();
  @Nullable LexemeIndicators getSslCertIndicators();
  @Nullable LexemeIndicators getSslKeyIndicators();
  @NotNull String getHelpCommand();
  /**
   * This may be null, so callers need a fallback when no default search path is configured.
   */
  @Nullable String getDefaultSearchPath();
  @NotNull CliDialogValidator getValidator();
  @NotNull List<String> getParameterizableArguments();
  @NotNull CliBuilder getCliBuilder(@NotNull Project project);
  @NotNull CliParameterProcessor getParameterProcessor();
  @NotNull Operation getOperation();
  @NotNull DatabaseObjectsPreparer getObjectsPreparer();
  /**
   * The substitutor may be null, so callers must skip substitution when none is provided.
   */
  @Nullable CliSubstitutor getSubstitutor();

  interface CliParameterProcessor {
    @NotNull String process(@NotNull CliLexeme lexeme, @NotNull String arguments);
  }

  /**
   * Each constant overrides both abstract methods and looks up its own DatabaseBundle keys, so
   * adding a constant requires both overrides.
   */
  enum Operation {
    DUMP {
      @Override
      @NotNull
      String getTaskTitle() {
        return DatabaseBundle.message("progress.title.dumping");
      }

      @Override
      @NlsContexts.ProgressText
      public String getStartText(String pathToCli, String databaseName) {
        // The CLI path is the first message argument and the database name is the second; the
        // abstract declaration names them name and dsName, but only their order matters.
        return DatabaseBundle.message("progress.text.dumping.with", pathToCli, databaseName);
      }
    },
    RESTORE {
      @Override
      @NotNull
      String getTaskTitle() {
        return DatabaseBundle.message("progress.title.restoring");
      }

      @Override
      @NlsContexts.ProgressText
      public String getStartText(String pathToCli, String databaseName) {
        return DatabaseBundle.message("progress.text.restoring.with", pathToCli, databaseName);
      }
    };

    abstract @NotNull @NlsContexts.ProgressTitle String getTaskTitle();
    abstract @NotNull @NlsContexts.ProgressText String getStartText(String name, String dsName);
  }

  interface CliNotificationManager {
    void start(@NotNull ProgressIndicator indicator, @NotNull DasDataSource dasDataSource);

    void update(@NotNull ProgressIndicator indicator,
                @NotNull DataAuditor.PrintingAdapter printingAdapter,
                @NotNull @NlsContexts.ProgressDetails String text,
                @NotNull Key<?> keyToPrint);

    void finished(@NotNull String cliTitle,
                  @NotNull DataAuditor.PrintingAdapter adapter,
                  boolean success);
  }

  interface CliSubstitutor {
    @NotNull
    String substitute(final @NotNull LocalDataSource ds, final @NotNull List<String> lexems, final @NotNull String toSubstitute);

    @NotNull
    @NlsContexts.DetailedDescription
    String getDocumentation();

    @NotNull
    Collection<String> getDefaultPatterns();
  }

  interface CliParameterSearcher {
    /**
     * Both lookups may return null, so callers must handle a result that is absent.
     */
    @Nullable String search(@NotNull String arguments, final @NotNull List<String> dumpOutput);
    @Nullable TextRange searchRange(@NotNull String arguments, final @NotNull List<String> dumpOutput);
  }

  interface CliBuilder {
    @NotNull
    Pair<GeneralCommandLine, String> build(@NotNull final LocalDataSource dataSource, final @NotNull List<String> cliOut, @NotNull String cliArguments,
                                           final @Nullable String password);

    @NotNull
    CliNotificationManager getNotificationManager();
  }

  /**
   * All six fields are public, mutable and may be null, so any holder of a reference can change
   * them.
   */
  class Parameters {
    public String username;
    public String host;
    public String port;
    public String sslCa;
    public String sslCert;
    public String sslKey;

    public Parameters(@Nullable String username,
                      @Nullable String host,
                      @Nullable String port,
                      @Nullable String sslCa,
                      @Nullable String sslCert,
                      @Nullable String sslKey) {
      this.username = username;
      this.host = host;
      this.port = port;
      this.sslCa = sslCa;
      this.sslCert = sslCert;
      this.sslKey = sslKey;
    }

    /**
     * The host is overwritten on this instance, which is then returned; no copy is made, so every
     * other holder of the same object sees the new host.
     */
    public @NotNull Parameters withHost(@NotNull String host) {
      this.host = host;
      return this;
    }
  }
}
