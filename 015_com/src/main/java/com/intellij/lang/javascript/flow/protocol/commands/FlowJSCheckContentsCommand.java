/*
 * Builds `check-contents` with the config's command-line parameters, followed by the file name,
 * run in the file's folder with the text on input.
 */
package com.intellij.lang.javascript.flow.protocol.commands;

import com.intellij.lang.javascript.flow.FlowJSCliService;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Flow's `check-contents` command: the errors of a file's text as given, not as saved. */
public class FlowJSCheckContentsCommand extends FlowJSCommandWithArgument {
  public FlowJSCheckContentsCommand(@NotNull String fileName, @NotNull String fileDir, @NotNull FlowJSConfig config, @NotNull String text) {
    super("check-contents", arguments(fileName, config), text, fileDir);
  }

  private static List<String> arguments(String fileName, FlowJSConfig config) {
    List<String> arguments = new ArrayList<>();
    // The config's parameters come first, and the file name is added after them as the last
    // argument.
    FlowJSCliService.setCommandLineParams(arguments, config);
    arguments.add(fileName);
    return arguments;
  }
}
