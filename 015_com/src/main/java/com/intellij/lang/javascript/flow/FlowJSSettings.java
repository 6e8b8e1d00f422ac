/*
 * Holds the Flow settings as public fields and turns the path into an executable handle. The
 * handle builds a command line: it runs a binary directly, or a package folder's cli.js through
 * the project's local Node.js interpreter. It can also ask the tool for its version on a
 * background thread.
 */
package com.intellij.lang.javascript.flow;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreterManager;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project's Flow settings: the flow executable (or flow-bin package) and which services run. */
public class FlowJSSettings {
  /**
   * Empty means no executable is set; getFlowExecutable then gives null.
   */
  public String flowPath = "";
  public boolean typeCheckingEnabled = true;
  public boolean otherServicesEnabled = true;
  public boolean autoSaveEnabled;

  /**
   * Null is stored as empty, so this setter never leaves flowPath null.
   */
  public void setFlowPath(@Nullable String path) { flowPath = StringUtil.notNullize(path); }
  public @NotNull String getFlowExecutablePath() { return StringUtil.notNullize(flowPath); }
  public @Nullable FlowJSExecutable getFlowExecutable() {
    // A path of only spaces counts as unset; otherwise each call makes a new handle without
    // checking that the file exists.
    return StringUtil.isEmptyOrSpaces(flowPath) ? null : new FlowJSExecutable(new File(flowPath));
  }
  public boolean isTypeCheckingEnabled() { return typeCheckingEnabled; }
  public void setTypeCheckingEnabled(boolean value) { typeCheckingEnabled = value; }
  public boolean isOtherServicesEnabled() { return otherServicesEnabled; }
  public void setOtherServicesEnabled(boolean value) { otherServicesEnabled = value; }
  public boolean isAutoSaveEnabled() { return autoSaveEnabled; }
  public void setAutoSaveEnabled(boolean value) { autoSaveEnabled = value; }

  @Override
  public boolean equals(Object o) {
    // Compares the path through the getter, so a null field equals an empty one.
    return o instanceof FlowJSSettings s && getFlowExecutablePath().equals(s.getFlowExecutablePath()) &&
           typeCheckingEnabled == s.typeCheckingEnabled && otherServicesEnabled == s.otherServicesEnabled &&
           autoSaveEnabled == s.autoSaveEnabled;
  }

  @Override
  public int hashCode() {
    // Hashes the same normalized path as equals, keeping the two consistent.
    return Objects.hash(getFlowExecutablePath(), typeCheckingEnabled, otherServicesEnabled, autoSaveEnabled);
  }

  /** A flow binary, or a flow-bin package folder run by Node.js through its cli.js. */
  public static class FlowJSExecutable {
    private final File myFile;

    public FlowJSExecutable(@NotNull File file) { myFile = file; }

    public @NotNull String getPackageOrExePath() { return myFile.getPath(); }

    public @NotNull GeneralCommandLine createCommandLine(@NotNull Project project) {
      // A plain file is run as is; a folder is taken as a flow-bin package.
      if (!myFile.isDirectory()) return new GeneralCommandLine(myFile.getPath());
      NodeJsLocalInterpreter node = NodeJsLocalInterpreter.tryCast(NodeJsInterpreterManager.getInstance(project).getInterpreter());
      // Without a local interpreter, it falls back to whatever `node` the system path finds.
      return new GeneralCommandLine(node != null ? node.getInterpreterSystemDependentPath() : "node", new File(myFile, "cli.js").getPath());
    }

    /** Runs `flow version --json` and gives its semver; fails with the process's error. */
    public @NotNull CompletableFuture<String> evaluateVersion(@NotNull Project project) {
      GeneralCommandLine line = createCommandLine(project);
      // Each call builds a fresh command line, so these parameters never reach other calls.
      line.addParameters("version", "--json");
      return CompletableFuture.supplyAsync(() -> {
        try {
          Process process = line.createProcess();
          try (InputStream stdout = process.getInputStream(); InputStream stderr = process.getErrorStream();
               OutputStream stdin = process.getOutputStream()) {
            // Reads stdout to its end before waitFor, so the wait starts only once the output is
            // closed.
            String out = new String(stdout.readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            // For output `{"semver":"0.100.0"}` this gives 0.100.0; output that is not a JSON
            // object throws.
            JsonElement version = JsonParser.parseString(out).getAsJsonObject().get("semver");
            if (version == null) throw new IllegalStateException("No version in: " + out);
            return version.getAsString();
          }
          finally {
            process.destroy();
          }
        }
        catch (Exception e) {
          // Any failure, checked or not, is wrapped, so the future completes exceptionally with
          // the original as its cause.
          throw new RuntimeException(e.getMessage(), e);
        }
      });
    }
  }
}
