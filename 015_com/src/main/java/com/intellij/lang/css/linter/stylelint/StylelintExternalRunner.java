/*
 * Lints one file with stylelint. execute checks the interpreter and package, then writes the input
 * text to a temporary file that is piped to stylelint's stdin. It runs node with the JSON
 * formatter and turns each warning of the report into a linter error. Any failure, from a missing
 * binary to unparsable output, comes back as a single file-level error annotation rather than an
 * exception, and the temporary file is deleted in the finally block. The onTheFly flag chosen at
 * construction only changes the time limit.
 */
package com.intellij.lang.css.linter.stylelint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterError;
import com.intellij.lang.javascript.linter.JSLinterFileLevelAnnotation;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterStandardFixes;
import com.intellij.lang.javascript.linter.JSLinterUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Runs stylelint with the configured Node.js on a file's current text and reads its JSON report. */
final class StylelintExternalRunner {
  private static final String PACKAGE_NAME = "stylelint";
  /**
   * Selects the time limit: 30 seconds when set, 300 seconds otherwise.
   */
  private final boolean myOnTheFly;

  StylelintExternalRunner(boolean onTheFly) {
    myOnTheFly = onTheFly;
  }

  @NotNull JSLinterAnnotationResult execute(@NotNull JSLinterInput<StylelintState> input) {
    StylelintState state = input.getState();
    VirtualFile file = input.getVirtualFile();
    NodeJsInterpreter interpreter = state.getInterpreterRef().resolve(input.getProject());
    NodePackage stylelint = state.getStylelintPackage();
    JSLinterFileLevelAnnotation setupError = JSLinterUtil.validateInterpreterAndPackage(input.getProject(), interpreter, stylelint, PACKAGE_NAME, file);
    // A broken interpreter or package setup is reported as the file-level annotation without
    // starting a process.
    if (setupError != null) return new JSLinterAnnotationResult(List.of(), setupError);
    // Declared outside the try so the finally block can delete whatever temporary file was
    // created.
    File text = null;
    try {
      File bin = stylelint.findBinFile(PACKAGE_NAME, "bin/stylelint.js");
      if (bin == null) throw new ExecutionException(JavaScriptBundle.message("javascript.linter.error.invalid.path.to.package", PACKAGE_NAME));
      // The input's content goes into a temporary file because the command line takes its stdin
      // from a file.
      text = FileUtil.createTempFile(PACKAGE_NAME, ".txt", true);
      FileUtil.writeToFile(text, input.getFileContent());
      // the text goes in on stdin; the file's path finds its configuration
      GeneralCommandLine commandLine = new GeneralCommandLine(NodeJsLocalInterpreter.castAndValidate(interpreter).getInterpreterSystemDependentPath(),
                                                              bin.getPath(), "--formatter", "json", "--stdin-filename", file.getPath())
        .withWorkDirectory(file.getParent().getPath()).withCharset(StandardCharsets.UTF_8).withInput(text);
      // The limit is in milliseconds, and the second argument destroys the process when it runs
      // out.
      ProcessOutput output = new CapturingProcessHandler(commandLine).runProcess(myOnTheFly ? 30_000 : 300_000, true);
      // the report is on stdout in older versions, on stderr in newer ones; anything else there is stylelint's failure
      String report = output.getStdout().trim().startsWith("[") ? output.getStdout() : output.getStderr();
      // If neither stream starts with a JSON array, stderr's text becomes the error message.
      if (!report.trim().startsWith("[")) throw new ExecutionException(output.getStderr().trim());
      List<JSLinterError> errors = new ArrayList<>();
      for (JsonElement result : JsonParser.parseString(report).getAsJsonArray()) {
        for (JsonElement warning : result.getAsJsonObject().getAsJsonArray("warnings")) {
          JsonObject w = warning.getAsJsonObject();
          // Line and column are taken as stylelint reports them; severity "error" maps to ERROR
          // and any other value to WARNING.
          errors.add(new JSLinterError(w.get("line").getAsInt(), w.get("column").getAsInt(), w.get("text").getAsString(),
                                       "error".equals(w.get("severity").getAsString()) ? HighlightSeverity.ERROR : HighlightSeverity.WARNING));
        }
      }
      return new JSLinterAnnotationResult(errors, null);
    }
    catch (ExecutionException | IOException | RuntimeException e) {
      // Missing fields, a report that is not an array and JSON parse errors are RuntimeExceptions
      // and end here too, so the caller gets a result instead of these exceptions.
      String message = JavaScriptBundle.message("javascript.linter.error.failed.to.lint", file.getName()) + ": " + e.getMessage();
      return new JSLinterAnnotationResult(List.of(), new JSLinterFileLevelAnnotation(null, message, HighlightSeverity.ERROR,
                                                                                     new JSLinterStandardFixes()));
    }
    finally {
      // Runs on success and on failure alike; text is still null if the failure came before the
      // temporary file was made.
      if (text != null) FileUtil.delete(text);
    }
  }
}
