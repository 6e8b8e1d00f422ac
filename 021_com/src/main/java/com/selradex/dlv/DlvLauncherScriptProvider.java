/*
 * Provides macOS launch support for the debugger. getDelveLauncherScript lazily writes an
 * executable temporary bash script, once per process, that starts this JVM with the jars of JNA,
 * log4j, JTermios, pty4j and DlvMacLauncher and runs DlvMacLauncher with the script's arguments.
 * The file is cached and recreated if it has been deleted. getExtraEnvironment re-exports DYLD_
 * variables under a prefixed name, because System Integrity Protection strips them.
 */
package com.selradex.dlv;

import com.selradex.execution.GoRunConfigurationBase;
import com.intellij.execution.CommandLineUtil;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.EnvironmentUtil;
import com.pty4j.unix.PtyHelpers;
import com.sun.jna.Library;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jtermios.JTermios;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DlvLauncherScriptProvider {
  private static final AtomicReference<File> myDelveLauncherRef = new AtomicReference<>();

  @Nullable
  public static File getDelveLauncherScript() {
    // Returns a script only on macOS with the registry flag enabled, and null otherwise.
    if (SystemInfo.isMac && Registry.is("go.debugger.configure.pty.for.tests")) {
      // Unlocked fast path; the second check under the lock ensures that concurrent first callers
      // create only one file.
      File file = myDelveLauncherRef.get();
      if (file != null && file.exists()) {
        return file;
      }

      synchronized (myDelveLauncherRef) {
        file = myDelveLauncherRef.get();
        if (file != null && file.exists()) {
          return file;
        }

        try {
          // The third argument marks the file for deletion when the JVM exits.
          file = FileUtil.createTempFile("dlvLauncher", ".sh", true);
          FileUtil.writeToFile(file, getLauncherScriptText());
          FileUtil.setExecutable(file);
          myDelveLauncherRef.set(file);
          return file;
        }
        catch (IOException ignore) {
        }
      }
    }

    return null;
  }

  @NotNull
  public static Map<String, String> getExtraEnvironment(@NotNull GoRunConfigurationBase<?> configuration) {
    Map<String, String> result = new HashMap<>();

    // macOS resets some of the environment variables due to System Integrity Protection, thus we pass
    // those values through our special environment variables
    if (configuration.isPassParentEnvironment()) {
      for (Map.Entry<String, String> entry : EnvironmentUtil.getEnvironmentMap().entrySet()) {
        if (isClearedBySystemIntegrityProtection(entry.getKey())) {
          result.put("__GOLAND_DELVE_ENV__" + entry.getKey(), entry.getValue());
        }
      }
    }

    // Custom entries are applied after parent ones, so the same key takes the custom value.
    for (Map.Entry<String, String> entry : configuration.getCustomEnvironment().entrySet()) {
      if (isClearedBySystemIntegrityProtection(entry.getKey())) {
        result.put("__GOLAND_DELVE_ENV__" + entry.getKey(), entry.getValue());
      }
    }

    return result;
  }

  private static boolean isClearedBySystemIntegrityProtection(@NotNull String envVar) {
    return envVar.startsWith("DYLD_");
  }

  @NotNull
  private static String getLauncherScriptText() {
    // Uses the java binary of the currently running JVM.
    String javaExecutable = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String classpath = PathManager.getJarPathForClass(Library.class) +
                       File.pathSeparator +
                       PathManager.getJarPathForClass(Logger.class) +
                       File.pathSeparator +
                       PathManager.getJarPathForClass(JTermios.class) +
                       File.pathSeparator +
                       PathManager.getJarPathForClass(PtyHelpers.class) +
                       File.pathSeparator +
                       PathManager.getJarPathForClass(DlvMacLauncher.class);

    // "$@" forwards all of the script's arguments unchanged, and exit $? returns the launcher's
    // exit status to the caller.
    return "#!/bin/bash\n\n" +

           CommandLineUtil.posixQuote(javaExecutable) +
           " -cp " + CommandLineUtil.posixQuote(classpath) +
           " " + DlvMacLauncher.class.getName() + " \"$@\"\n\n" +
           "exit $?\n\n";
  }
}
