// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ExecUtil {
  /** Writes the script to a new temp file and makes it executable. */
  public static File createTempExecutableScript(String prefix, String suffix, String content) throws IOException, ExecutionException {
    File file = File.createTempFile(prefix, suffix);
    file.deleteOnExit();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    if (!file.setExecutable(true, true)) throw new ExecutionException("Cannot make " + file + " executable");
    return file;
  }

  /** The command run as root through sudo; the prompt is what sudo asks for the password with. */
  public static GeneralCommandLine sudoCommand(GeneralCommandLine commandLine, String prompt) throws ExecutionException, IOException {
    List<String> command = new ArrayList<>();
    command.add("sudo");
    command.add("-p");
    command.add(prompt);
    command.add("--");
    command.addAll(commandLine.getCommandLineList(null));
    return new GeneralCommandLine(command);
  }

  /** Runs the command to its end, or for at most the timeout, and gives its output and exit code (-1 where it did not end). */
  public static com.intellij.execution.process.ProcessOutput execAndGetOutput(GeneralCommandLine commandLine, int timeoutInMilliseconds)
    throws ExecutionException {
    Process process = commandLine.createProcess();
    try {
      java.util.concurrent.CompletableFuture<byte[]> err = java.util.concurrent.CompletableFuture.supplyAsync(() -> {
        try {
          return process.getErrorStream().readAllBytes();
        }
        catch (IOException e) {
          return new byte[0];
        }
      });
      byte[] out = process.getInputStream().readAllBytes();
      boolean ended = process.waitFor(timeoutInMilliseconds, java.util.concurrent.TimeUnit.MILLISECONDS);
      if (!ended) process.destroyForcibly();
      return new com.intellij.execution.process.ProcessOutput(new String(out, StandardCharsets.UTF_8),
                                                              new String(err.join(), StandardCharsets.UTF_8),
                                                              ended ? process.exitValue() : -1);
    }
    catch (IOException | InterruptedException e) {
      process.destroyForcibly();
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  /** The first line the command prints, or null where it prints none or fails. */
  public static String execAndReadLine(GeneralCommandLine commandLine) {
    try {
      String out = execAndGetOutput(commandLine, 10_000).getStdout();
      return out.isEmpty() ? null : out.lines().findFirst().orElse(null);
    }
    catch (ExecutionException e) {
      return null;
    }
  }

  public static com.intellij.execution.process.ProcessOutput execAndGetOutput(GeneralCommandLine commandLine) throws ExecutionException {
    return execAndGetOutput(commandLine, Integer.MAX_VALUE);
  }
}
