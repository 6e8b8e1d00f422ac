/*
 * Validates the settings of a command-line tool dialog and returns the first failing check as a
 * ValidationInfo aimed at the component to fix. The checks run in a fixed order: executable path
 * first, then a password argument given with a blank value, then a missing file argument. The
 * executable check pairs a synchronous file test with a background probe. The probe runs the path
 * with the configuration's validation command on a single-thread executor and stores YES or NO in
 * a shared concurrent map, so a failed probe only shows up on a later createInfo call. dispose
 * stops the executor.
 */
package com.intellij.database.cli;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCliDialogValidator implements CliDialogValidator, Disposable {
  private final ThreadPoolExecutor myExecutor;
  private final String[] myFileArgs;
  private final String[] myPasswordArgs;
  /**
   * Maps each executable path to its probe state: UNSURE while the probe is pending, NO if the
   * process could not start or its output lacked the expected fragment. Entries are never removed,
   * so each path is probed at most once per validator.
   */
  private final Map<String, ThreeState> myValidatedFiles;

  public SimpleCliDialogValidator(String @NotNull [] fileArgs, String @NotNull [] passwordArgs) {
    // One worker thread means probes run one at a time, in the order they were submitted.
    myExecutor = ConcurrencyUtil.newSingleThreadExecutor("Cli dialog validator");
    myFileArgs = fileArgs;
    myPasswordArgs = passwordArgs;
    myValidatedFiles = new ConcurrentHashMap<>();
  }

  public SimpleCliDialogValidator(@NotNull CliArgument fileArg, @NotNull CliArgument passwordArg) {
    this(fileArg.getArguments(), passwordArg.getArguments());
  }

  @Override
  public @Nullable ValidationInfo createInfo(@NotNull final CliModel model) {
    // When several checks fail, only the first failure is reported, so this order decides which
    // message the user sees.
    if (!checkExecutablePath(model)) {
      return new ValidationInfo(DatabaseBundle.message("dialog.message.path.to.executable.wrong"),
                                model.getPreferredFocusableComponent());
    }
    if (!checkPassword(model)) {
      return new ValidationInfo(DatabaseBundle.message("dialog.message.password.request.not.allowed.here"), model.getCommandComponent());
    }
    if (!checkFilePath(model)) {
      return new ValidationInfo(DatabaseBundle.message("dialog.message.path.to.file.empty"), findPathComponent(model));
    }
    return null;
  }

  private boolean checkPassword(@NotNull final CliModel settings) {
    return checkArgumentNonEmpty(settings, myPasswordArgs);
  }

  protected @Nullable JComponent findPathComponent(@NotNull final CliModel settings) {
    final List<CliComponent> components = settings.getCliComponents();
    final CliComponent component = ContainerUtil.find(components, c -> {
      final String[] args = c.getArgument().getArguments();
      // A component matches if any of its argument spellings equals any file-argument spelling;
      // with file args {"-r", "--result-file"}, a component carrying {"--result-file"} matches.
      final String intersection = ContainerUtil.find(myFileArgs, arg -> ArrayUtil.find(args, arg) != -1);
      return intersection != null;
    });
    // If no component carries a file argument, the ValidationInfo gets a null component.
    return component == null ? null : component.getComponent();
  }

  protected boolean checkFilePath(@NotNull final CliModel settings) {
    return settings.getContext().contains(myFileArgs);
  }

  private static boolean checkArgumentNonEmpty(@NotNull final CliModel model, final String @NotNull [] args) {
    final String command = model.getCommand();
    final List<String> parameterizable = model.getParameterizable();
    final String value = DbCliUtil.getArgumentValue(command, parameterizable, args);
    // A null value means the argument is absent, which passes; present but blank, such as "-p"
    // followed by nothing, fails.
    return value == null || !StringUtil.isEmptyOrSpaces(value);
  }

  private boolean checkExecutablePath(@NotNull final CliModel model) {
    final String executable = model.getPathToExecutable();
    // Short-circuit evaluation starts a probe only for paths that exist, are executable and are
    // not already marked NO.
    return checkFile(executable) && startFileValidation(executable, model.getConfiguration());
  }

  // Runs the executable check in the background; the path counts as valid until the result arrives.
  private boolean startFileValidation(@NotNull final String path, @NotNull final CliConfiguration configuration) {
    // Any recorded state stops a second probe, including a pending UNSURE.
    if (myValidatedFiles.containsKey(path)) return true;
    myValidatedFiles.put(path, ThreeState.UNSURE);
    myExecutor.execute(new MyValidationTask(path, configuration));
    return true;
  }

  private boolean checkFile(@NotNull final String path) {
    final File file = new File(path);
    final ThreeState state = myValidatedFiles.get(path);
    // A null state (never probed) and UNSURE (probe pending) both pass, so only a finished NO
    // probe rejects the path.
    return file.exists() && file.isFile()
           && Files.isExecutable(Paths.get(path))
           && (state == ThreeState.UNSURE || state == ThreeState.YES || state == null);
  }

  @Override
  public void dispose() {
    // shutdown still lets queued probes finish. In unit test mode the call waits up to two minutes
    // for them, and an interruption is ignored.
    myExecutor.shutdown();
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      try {
        myExecutor.awaitTermination(2, TimeUnit.MINUTES);
      }
      catch (InterruptedException ignore) {
      }
    }
  }

  private static @NotNull String readStream(@NotNull final InputStream stream) {
    final StringBuilder sb = new StringBuilder();
    try (final BufferedReader br = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      String s;
      while ((s = br.readLine()) != null) {
        // readLine drops line terminators, so lines are joined with no separator between them. An
        // IOException keeps whatever was read up to that point.
        sb.append(s);
      }
    }
    catch (IOException ignore) {
    }
    return sb.toString();
  }

  private static @Nullable Process createProcess(@NotNull final GeneralCommandLine line) {
    try {
      return line.createProcess();
    }
    catch (ExecutionException e) {
      // A start failure becomes null, which the task records as NO.
      return null;
    }
  }

  private final class MyValidationTask implements Runnable {
    private final String myPath;
    private final CliConfiguration myConfiguration;

    private MyValidationTask(@NotNull final String path, @NotNull final CliConfiguration configuration) {
      myPath = path;
      myConfiguration = configuration;
    }

    @Override
    public void run() {
      final GeneralCommandLine line = new GeneralCommandLine(myPath, myConfiguration.getValidationCommand());
      final Process process = createProcess(line);
      if (process == null) {
        myValidatedFiles.put(myPath, ThreeState.NO);
        return;
      }
      try {
        final String output = readStream(process.getInputStream());
        // The path becomes YES only if the joined output contains the configuration's expected
        // fragment.
        myValidatedFiles.put(myPath, ThreeState.fromBoolean(StringUtil.contains(output, myConfiguration.getPartOfValidationOut())));
      }
      finally {
        // Placed in finally so the process is killed even if reading or recording throws.
        process.destroyForcibly();
      }
    }
  }
}
