/*
 * Keeps one process-wide artifact list, read lazily from artifacts.xml in the drivers folder under
 * the config path and replaced by forceUpdate, and downloads an artifact version's files into the
 * folders that list assigns. Callers get the current list through getArtifacts, and
 * downloadArtifact and forceUpdate announce changes on the application message bus under TOPIC.
 */
package com.intellij.database.dataSource;

import com.intellij.database.util.Version;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.Consumer;
import com.intellij.util.messages.Topic;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the driver artifact list (read from {@code artifacts.xml} in the drivers folder) and
 * downloads an artifact version's files into that folder.
 */
public class DatabaseArtifactManager {
  public static final Topic<ArtifactListener> TOPIC = Topic.create("database artifacts", ArtifactListener.class);

  private static final DatabaseArtifactManager ourInstance = new DatabaseArtifactManager();
  /**
   * Null until first use; volatile so that a list set by forceUpdate on one thread is seen by
   * getArtifacts on another.
   */
  private volatile DatabaseArtifactList myArtifacts;

  public interface ArtifactListener {
    /** A null version means the whole list changed. */
    void artifactChanged(@Nullable DatabaseArtifactList.ArtifactVersion version);
  }

  public static @NotNull DatabaseArtifactManager getInstance() {
    return ourInstance;
  }

  public static @NotNull DatabaseArtifactList getArtifacts() {
    DatabaseArtifactManager manager = getInstance();
    DatabaseArtifactList list = manager.myArtifacts;
    // Read on the first call and kept afterwards; only forceUpdate reads the file again.
    if (list == null) manager.myArtifacts = list = manager.load();
    return list;
  }

  /** The jar files of a downloaded version, one element per file; none when the version is unknown. */
  public static @NotNull List<SimpleClasspathElement> getClasspathElements(@NotNull String id, @NotNull Version version) {
    DatabaseArtifactList artifacts = getArtifacts();
    DatabaseArtifactList.ArtifactVersion v = artifacts.resolve(id, version);
    if (v == null) return Collections.emptyList();
    List<SimpleClasspathElement> result = new ArrayList<>();
    // The paths come from the list whether or not the files are on disk yet; LICENSE and NATIVE
    // items are left out.
    for (File file : artifacts.getFiles(v, DatabaseArtifactList.Item.Type.JAR)) {
      result.add(new FileElement(file));
    }
    return result;
  }

  public static @NotNull File getDriversFolder() {
    return new File(PathManager.getConfigPath(), "jdbc-drivers");
  }

  private @NotNull DatabaseArtifactList load() {
    File root = getDriversFolder();
    File file = new File(root, "artifacts.xml");
    try {
      return DatabaseArtifactList.read(root, file.isFile() ? JDOMUtil.load(file) : null);
    }
    catch (Exception e) {
      // Any read or parse failure, an unknown item type included, falls back to the same empty
      // list with the drivers root.
      return DatabaseArtifactList.read(root, null);
    }
  }

  /** Reads the list again when it was not read yet. */
  public void checkForUpdates() {
    // After the first read this does nothing.
    getArtifacts();
  }

  /** Reads the list again and tells the listeners. */
  public void forceUpdate(@Nullable Project project) {
    // The new list is stored before publishing, so listeners that call getArtifacts see it.
    myArtifacts = load();
    ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).artifactChanged(null);
  }

  /** Fetches every file of the version that is not there yet, then calls back and tells the listeners. */
  public void downloadArtifact(@NotNull DatabaseArtifactList.ArtifactVersion version,
                               @Nullable Consumer<? super DatabaseArtifactList.ArtifactVersion> callback) throws IOException {
    DatabaseArtifactList artifacts = getArtifacts();
    for (DatabaseArtifactList.Item item : version.items) {
      File target = artifacts.getFile(version, item);
      // Files already present are skipped, so a download that was cut short goes on with the
      // missing items.
      if (target.isFile()) continue;
      FileUtil.createParentDirs(target);
      // Writing to a .part file and moving it in keeps the target name for complete files, which
      // isValid counts as present; an IOException stops the loop, keeps the files already moved,
      // and skips the callback and the event.
      File tmp = new File(target.getPath() + ".part");
      try (InputStream in = new URL(item.url).openStream()) {
        Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    // The callback runs before the listeners, both later on the UI thread.
    ApplicationManager.getApplication().invokeLater(() -> {
      if (callback != null) callback.consume(version);
      ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).artifactChanged(version);
    });
  }

  private static final class FileElement implements SimpleClasspathElement {
    private final File myFile;

    FileElement(@NotNull File file) {
      myFile = file;
    }

    @Override
    public String getPresentableName() {
      return myFile.getName();
    }

    @Override
    public List<String> getClassesRootUrls() {
      return Collections.singletonList("file://" + FileUtil.toSystemIndependentName(myFile.getPath()));
    }
  }
}
