package com.intellij.database.console.session;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A file attribute of the given name for each project, so that one file keeps a value per project. */
public class PerProjectFileAttributes {
  private final String myName;
  private final int myVersion;
  private final Map<String, FileAttribute> myAttributes = new ConcurrentHashMap<>();

  public PerProjectFileAttributes(@NotNull String name, int version) {
    myName = name;
    myVersion = version;
  }

  /** The project's attribute, named after the attribute and the project; none for a disposed project. */
  public @Nullable FileAttribute get(@NotNull Project project) {
    if (project.isDisposed()) return null;
    return myAttributes.computeIfAbsent(project.getLocationHash(), hash -> new FileAttribute(myName + "." + hash, myVersion, false));
  }
}
