// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class InvokeExternalCodeUtil {
  /** A Java main class run in a JVM of its own, with the class path given (and the module's libraries' classes, where asked). */
  public static class JavaExternalProcessHandler extends ExternalProcessHandler {
    private final String myMainClass;
    private final String[] myClassPath;
    private final String[] myParameters;
    private final Module myModule;
    private final boolean myWithModuleClasspath;

    public JavaExternalProcessHandler(String title, String mainClass, String[] classPath, String[] parameters, Module module,
                                      boolean withModuleClasspath) {
      super(title);
      myMainClass = mainClass;
      myClassPath = classPath;
      myParameters = parameters;
      myModule = module;
      myWithModuleClasspath = withModuleClasspath;
    }

    @Override
    public List<String> getCommandLine() {
      List<String> classPath = new ArrayList<>(Arrays.asList(myClassPath));
      if (myWithModuleClasspath && myModule != null) {
        for (VirtualFile root : OrderEnumerator.orderEntries(myModule).classes().getRoots()) {
          String path = root.getPath();
          if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
          if (!classPath.contains(path)) classPath.add(path);
        }
      }
      List<String> command = new ArrayList<>();
      command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
      command.add("-cp");
      command.add(String.join(File.pathSeparator, classPath));
      command.add(myMainClass);
      command.addAll(Arrays.asList(myParameters));
      return command;
    }
  }

  /**
   * Runs the program (where {@code shouldRun} agrees) and waits for it: on exit code 0 {@code onSuccess} runs, else
   * {@code onError} takes an exception with its output; a program that cannot start is an error too.
   */
  public static void invokeExternalProcess2(ExternalProcessHandler handler, Project project, Runnable onSuccess,
                                            Consumer<Object> onError, Computable<Boolean> shouldRun, Runnable onCancel) {
    if (!Boolean.TRUE.equals(shouldRun.compute())) {
      onCancel.run();
      return;
    }
    try {
      Process process = new ProcessBuilder(handler.getCommandLine()).redirectErrorStream(true).start();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try (InputStream in = process.getInputStream()) {
        in.transferTo(output);
      }
      int exitCode = process.waitFor();
      if (exitCode == 0) {
        onSuccess.run();
      }
      else {
        onError.accept(new Exception(output.toString(StandardCharsets.UTF_8).trim()));
      }
    }
    catch (Exception e) {
      onError.accept(e);
    }
  }

  /** Shows the package in the output folder (the stand-in shows nothing). */
  public static void navigateToPackage(Module module, String packageName, String outputPath) {
  }
}
