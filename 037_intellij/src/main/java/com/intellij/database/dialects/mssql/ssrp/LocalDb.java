package com.intellij.database.dialects.mssql.ssrp;

import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * SQL Server LocalDB instances, asked through the LocalDB command-line tool: the named pipe that an instance listens
 * on now (it changes each time the instance starts).
 */
public final class LocalDb {
  private static final long TIMEOUT_SECONDS = 60;

  private LocalDb() {
  }

  /**
   * The pipe that the instance listens on (`np:\\.\pipe\...`), starting the instance where the tool reports none;
   * null where the tool gives none.
   */
  public static @Nullable String getPipeForInstance(@NotNull String instance, @NotNull String executable,
                                                    @NotNull ProgressIndicator indicator) throws IOException {
    String pipe = findPipe(run(indicator, executable, "info", instance));
    if (pipe != null) return pipe;
    run(indicator, executable, "start", instance);
    return findPipe(run(indicator, executable, "info", instance));
  }

  /** The tool's `info` lines are `Label: value`; the pipe's value is the one in the `np:` form. */
  static @Nullable String findPipe(@NotNull String infoOutput) {
    for (String line : infoOutput.split("\\R")) {
      int colon = line.indexOf(':');
      if (colon < 0) continue;
      String value = line.substring(colon + 1).trim();
      if (value.regionMatches(true, 0, "np:", 0, 3)) return value;
    }
    return null;
  }

  private static @NotNull String run(@NotNull ProgressIndicator indicator, String... command) throws IOException {
    Process process = new ProcessBuilder(List.of(command)).redirectErrorStream(true).start();
    try (InputStream out = process.getInputStream()) {
      process.getOutputStream().close();
      long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
      while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
        indicator.checkCanceled();
        if (System.nanoTime() > deadline) throw new IOException("LocalDB tool did not answer: " + String.join(" ", command));
      }
      return new String(out.readAllBytes(), Charset.defaultCharset());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException(e);
    }
    finally {
      process.destroy();
    }
  }
}
