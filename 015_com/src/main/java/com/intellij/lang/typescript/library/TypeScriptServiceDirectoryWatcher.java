/*
 * Keeps a per-project record of the directory the TypeScript language service should load from,
 * storing it as a project property under TS_EXTERNAL_DIRECTORY_PATH.
 * calcServiceDirectoryAndRefresh computes the directory, writes it when it changed, and schedules
 * a listener notification on the dispatch thread. The directory is the default bundled path when
 * the project is disposed or default, the service is off, or the embedded version is chosen;
 * otherwise it is the configured lib directory. getCachedCustomServiceDirectory reads the stored
 * value back without recomputing it.
 */
package com.intellij.lang.typescript.library;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptServiceDirectoryWatcher {
  public static final String TS_EXTERNAL_DIRECTORY_PATH = "ts.external.directory.path";

  @NotNull
  public static TypeScriptServiceDirectoryWatcher getService(@NotNull Project project) {
    return ServiceManager.getService(project, TypeScriptServiceDirectoryWatcher.class);
  }

  @NotNull
  private final Project myProject;
  @NotNull
  private final TypeScriptCompilerSettings mySettings;
  @NotNull
  private final List<Listener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();

  public TypeScriptServiceDirectoryWatcher(@NotNull Project project) {
    myProject = project;
    mySettings = TypeScriptCompilerSettings.getSettings(project);
  }

  /**
   * Returns null for the default project, when nothing is stored yet, or when the default service
   * applies outside unit-test mode. Plain paths get system separators; values carrying a URL
   * protocol are returned unchanged.
   */
  @Nullable
  public String getCachedCustomServiceDirectory() {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    if (myProject.isDefault()) {
      return null;
    }

    if (useDefaultService()) {
      if (!ApplicationManager.getApplication().isUnitTestMode()) {
        return null;
      }
    }

    String propertyValue = PropertiesComponent.getInstance(myProject).getValue(TS_EXTERNAL_DIRECTORY_PATH);
    if (propertyValue != null) {
      if (VirtualFileManager.extractProtocol(propertyValue) == null) {
        propertyValue = FileUtil.toSystemDependentName(propertyValue);
      }
    }

    return propertyValue;
  }

  @NotNull
  public String calcServiceDirectoryAndRefresh() {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // The computed path is always returned, even when it matches the stored one and no
    // notification follows.
    String path = calcServiceDirectoryImpl();

    return refreshAndCacheValue(path);
  }

  @NotNull
  public String getDefaultServicePath() {
    return TypeScriptCompilerSettings.getOSDependTypeScriptServicesPathByDirectory(mySettings.getDefaultTypeScriptServiceDirectory());
  }

  /**
   * Read access is asserted because this reads project state and compiler settings; any one of the
   * four conditions selects the bundled service.
   */
  private boolean useDefaultService() {
    ApplicationManager.getApplication().assertReadAccessAllowed();

    if (myProject.isDisposed()) {
      return true;
    }
    if (myProject.isDefault()) {
      return true;
    }

    if (!mySettings.useService()) {
      return true;
    }

    return mySettings.getVersionType() == TypeScriptCompilerSettings.TypeScriptCompilerVersionType.EMBEDDED;
  }

  @NotNull
  private String refreshAndCacheValue(@NotNull String pathOrUrl) {
    if (myProject.isDefault()) {
      return pathOrUrl;
    }

    String existValue = PropertiesComponent.getInstance(myProject).getValue(TS_EXTERNAL_DIRECTORY_PATH);
    // Writing and notifying only on change keeps repeated calls with the same path from firing
    // listeners again.
    if (existValue == null || !pathOrUrl.equals(existValue)) {
      PropertiesComponent.getInstance(myProject).setValue(TS_EXTERNAL_DIRECTORY_PATH, pathOrUrl);

      // update asserts the dispatch thread, so it is posted there; the project's disposed
      // condition drops the call once the project is gone.
      ApplicationManager.getApplication().invokeLater(() -> update(), myProject.getDisposed());
    }

    return pathOrUrl;
  }

  @NotNull
  private String calcServiceDirectoryImpl() {
    if (useDefaultService()) {
      return getDefaultServicePath();
    }

    String actualLibDirectory = TypeScriptLanguageServiceUtil.getActualLibDirectory(myProject, mySettings);
    // A null or empty lib directory falls back to the default path, so the result is never empty
    // because of it.
    if (!StringUtil.isEmpty(actualLibDirectory)) {
      return FileUtil.toSystemDependentName(actualLibDirectory);
    }

    return getDefaultServicePath();
  }

  public void update() {
    ApplicationManager.getApplication().assertIsDispatchThread();

    // Runs on the dispatch thread, so listeners may touch UI state; iterating the copy-on-write
    // list means additions made during notification do not disturb it.
    myListeners.forEach(Listener::updated);
  }

  public void addListener(@NotNull Listener listener) {
    myListeners.add(listener);
  }

  @FunctionalInterface
  public interface Listener {
    void updated();
  }
}
