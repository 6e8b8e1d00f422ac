/*
 * Reads the service list for one base class out of each given class folder or jar and reports
 * every class name it lists. The list's path is fixed at construction from the base class's name.
 * scanClasses goes through the files in order on a pooled thread, and dispose sets a flag that the
 * loop checks before each file.
 */
package com.intellij.database.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;

/**
 * Finds in jars and class folders the classes that implement a service, as their {@code META-INF/services} files
 * name them (a JDBC driver's jar names its {@link java.sql.Driver} classes so).
 */
public class ClassInheritorsScanner implements Disposable {
  private static final Logger LOG = Logger.getInstance(ClassInheritorsScanner.class);

  private final Project myProject;
  private final String myServiceFile;
  /**
   * Volatile, so that a dispose on another thread is seen by the pooled thread's loop.
   */
  private volatile boolean myDisposed;

  public ClassInheritorsScanner(@NotNull Project project, @NotNull Class<?> base) {
    myProject = project;
    myServiceFile = "META-INF/services/" + base.getName();
  }

  /** Reports each class the files name, in the background; the callback is done when all are read. */
  public @NotNull ActionCallback scanClasses(@NotNull List<File> files, @NotNull Consumer<String> consumer) {
    ActionCallback callback = new ActionCallback();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        for (File file : files) {
          if (myDisposed) break;
          scan(file, consumer);
        }
      }
      finally {
        // The callback is set done in finally, so whoever waits on it is released even when the
        // scan is stopped early or throws.
        callback.setDone();
      }
    });
    return callback;
  }

  /** Scans still running stop at their next file. */
  @Override
  public void dispose() {
    myDisposed = true;
  }

  private void scan(@NotNull File file, @NotNull Consumer<String> consumer) {
    try {
      // A folder is read at the list's relative path under it, and any other existing file is
      // opened as a zip archive. A path that is neither is skipped.
      if (file.isDirectory()) {
        File services = new File(file, myServiceFile);
        if (services.isFile()) {
          try (InputStream in = Files.newInputStream(services.toPath())) {
            read(in, consumer);
          }
        }
      }
      else if (file.isFile()) {
        try (ZipFile zip = new ZipFile(file)) {
          ZipEntry entry = zip.getEntry(myServiceFile);
          if (entry != null) {
            try (InputStream in = zip.getInputStream(entry)) {
              read(in, consumer);
            }
          }
        }
      }
    }
    catch (IOException e) {
      // A file that cannot be read, or is not an archive, is logged and skipped, and the scan goes
      // on with the next file.
      LOG.info("cannot read " + file + ": " + e.getMessage());
    }
  }

  private static void read(@NotNull InputStream in, @NotNull Consumer<String> consumer) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    String line;
    while ((line = reader.readLine()) != null) {
      int comment = line.indexOf('#');
      // Text from a '#' on is a comment, and blank lines are skipped; "a.B  # note" gives "a.B".
      String name = (comment >= 0 ? line.substring(0, comment) : line).trim();
      if (!name.isEmpty()) consumer.accept(name);
    }
  }
}
