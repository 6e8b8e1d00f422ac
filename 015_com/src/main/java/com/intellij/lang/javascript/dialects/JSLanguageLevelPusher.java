/*
 * Pushes a JavaScript language level id down onto directories as a per-file property under
 * DialectDetector.KEY, and stores it in a file attribute as the level's ordinal. A directory's
 * value comes from an explicit dialect mapping or, for a nested directory with its own project
 * store, from the languageLevel in that store's misc.xml. Both lookups are cached on the files. On
 * project init and after root changes, the directories of the configured JS libraries are
 * collected and marked recursively with the project-wide level. Outside tests and headless runs,
 * this goes through a merging queue. When a directory's value changes, the indexed JS files under
 * it are reprocessed.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.FileIntPropertyPusher;
import com.intellij.diagnostic.PerformanceWatcher;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSDisposable;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdater;
import com.intellij.openapi.roots.impl.PushedFilePropertiesUpdaterImpl;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.project.ProjectKt;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.util.CachedValueImpl;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;
import com.intellij.webcore.libraries.ScriptingLibraryMappings;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import com.intellij.webcore.libraries.ScriptingLibraryModelBackedBySyntheticLibrary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

public final class JSLanguageLevelPusher implements FileIntPropertyPusher<String> {
  /**
   * Uses a 200 ms delay and restarts the timer on each add, so a burst of root changes for one
   * project merges into a single update keyed by that project.
   */
  private static final MergingUpdateQueue ourRefreshQueue =
    new MergingUpdateQueue("JS LanguageLevel update queue", 200, true, null, JSDisposable.getInstance(), null, false)
      .setRestartTimerOnAdd(true);

  @Override
  public void initExtra(@NotNull Project project) {
    updateJSLibraries(project);
  }

  @NotNull
  @Override
  public Key<String> getFileDataKey() {
    return DialectDetector.KEY;
  }

  @Override
  public boolean pushDirectoriesOnly() {
    // Values are pushed only to directories; acceptsFile refuses every file and acceptsDirectory
    // accepts every directory.
    return true;
  }

  @NotNull
  @Override
  public String getDefaultValue() {
    return JSLanguageLevel.DEFAULT.getId();
  }

  @Override
  @Nullable
  public String getImmediateValue(@NotNull Project project, @Nullable VirtualFile file) {
    // A null file asks for the project-wide value, which is the level configured for the project.
    if (file == null) return JSRootConfiguration.getInstance(project).getLanguageLevel().getId();
    String id = JSDialectsMappings.getInstance(project).getImmediateMapping(file);
    if (id != null) return id;
    // The project base directory is excluded so that the project's own store is not read as a
    // sub-project; plain files and the base directory get null.
    if (file.isDirectory() && !file.getPath().equals(project.getBasePath())) {
      // The lookup result is cached on the directory itself, with the directory as its dependency,
      // so the store is not searched on every call.
      CachedValue<String> cachedValue = file.getUserData(SUB_PROJECT_LEVEL_KEY);
      if (cachedValue == null) {
        cachedValue = new CachedValueImpl<>(() -> {
          String languageLevel = null;
          try {
            VirtualFile ideaDirectory = ProjectKt.getProjectStoreDirectory(file);
            if (ideaDirectory != null) {
              VirtualFile misc = ideaDirectory.findChild("misc.xml");
              if (misc != null) {
                languageLevel = findLevelInMiscXml(misc);
              }
            }
          }
          catch (Throwable ignore) {
          }
          return new CachedValueProvider.Result<>(languageLevel, file);
        });
        file.putUserData(SUB_PROJECT_LEVEL_KEY, cachedValue);
      }

      return cachedValue.getValue();
    } else {
      return null;
    }
  }

  /**
   * The same key is used on directories and on misc.xml files. The values do not clash because
   * each lives on a different file.
   */
  private static final Key<CachedValue<String>> SUB_PROJECT_LEVEL_KEY = Key.create("js.sub.project.level");

  @Nullable
  private static String findLevelInMiscXml(VirtualFile misc) {
    CachedValue<String> cachedValue = misc.getUserData(SUB_PROJECT_LEVEL_KEY);
    if (cachedValue == null) {
      cachedValue = new CachedValueImpl<>(() -> {
        JSLanguageLevel languageLevel = null;
        try {
           // The stored name goes through ofId, so an obsolete "JSX" becomes "ES6" and an
           // unrecognized name becomes the default id.
           Element root = JDOMUtil.load(misc.getInputStream());
           Element jsSettings = JDomSerializationUtil.findComponent(root, "JavaScriptSettings");
           if (jsSettings != null) {
             String languageName = JDOMExternalizerUtil.readField(jsSettings, "languageLevel");
             if (languageName != null) {
               languageLevel = JSLanguageLevel.ofId(languageName);
             }
           }
        }
        catch (Throwable ignore) {
        }
        // The misc.xml file is the dependency, so edits to it cause a re-parse on the next read.
        return new CachedValueProvider.Result<>(languageLevel == null ? null : languageLevel.getId(), misc);
      });
      misc.putUserData(SUB_PROJECT_LEVEL_KEY, cachedValue);
    }
    return cachedValue.getValue();
  }

  @Override
  @Nullable
  public String getImmediateValue(@NotNull com.intellij.openapi.module.Module module) {
    return null;
  }

  @Override
  public boolean acceptsFile(@NotNull VirtualFile file) {
    return false;
  }

  @Override
  public boolean acceptsDirectory(@NotNull VirtualFile file, @NotNull Project project) {
    return true;
  }

  /**
   * Version 3 of the attribute; values are written as the int from toInt.
   */
  private static final FileAttribute PERSISTENCE = new FileAttribute("js_language_level_persistence", 3, true);

  @NotNull
  @Override
  public FileAttribute getAttribute() {
    return PERSISTENCE;
  }

  @Override
  public int toInt(@NotNull String property) {
    // Stores the ordinal, so "FLOW" becomes 4 and an unknown id becomes ES6's ordinal, 2.
    // Reordering the enum constants changes what stored numbers mean.
    return JSLanguageLevel.ofId(property).ordinal();
  }

  @Override
  @NotNull
  public String fromInt(int val) {
    // No range check is made; val must be an ordinal that toInt produced.
    return JSLanguageLevel.values()[val].getId();
  }

  @Override
  public void persistAttribute(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull String level) throws IOException {
    // Files of the predefined core libraries never get the attribute written.
    if (JSCorePredefinedLibrariesProvider.getAllJSPredefinedLibraryFiles().contains(fileOrDir)) {
      return;
    }
    FileIntPropertyPusher.super.persistAttribute(project, fileOrDir, level);
  }

  @Override
  public void propertyChanged(@NotNull Project project, @NotNull VirtualFile fileOrDir, @NotNull String level) {
    // Only non-directory children whose file type is indexed as JavaScript are refreshed.
    PushedFilePropertiesUpdater.getInstance(project).filePropertiesChanged(fileOrDir, child -> isIndexedFile(child));
  }

  private static boolean isIndexedFile(@NotNull VirtualFile child) {
    if (child.isDirectory()) return false;
    // The file type is resolved from the name alone, without reading content.
    final FileType fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(child.getNameSequence());
    //noinspection SuspiciousMethodCalls
    return JavaScriptIndex.getFileTypesToIndexJS().contains(fileType);
  }

  @Override
  public void afterRootsChanged(@NotNull Project project) {
    updateJSLibraries(project);
  }

  public void updateJSLibraries(@NotNull Project project) {
    // The default project has no libraries to mark.
    if (project.isDefault()) return;
    // Tests and headless runs update synchronously, so results are visible at once.
    if (ApplicationManager.getApplication().isUnitTestMode() || ApplicationManager.getApplication().isHeadlessEnvironment()) {
      doUpdateJSLibraries(project);
    }
    else {
      ourRefreshQueue.queue(Update.create(project, () -> doUpdateJSLibraries(project)));
    }
  }

  private void doUpdateJSLibraries(@NotNull Project project) {
    final PerformanceWatcher.Snapshot snapshot = PerformanceWatcher.takeSnapshot();
    // Collects work under a read action and returns no tasks once the project is disposed. Each
    // library directory becomes one task; plain files are dropped because levels are pushed to
    // directories only.
    List<Runnable> tasks = ReadAction.compute(() -> {
      if (project.isDisposed()) {
        return Collections.emptyList();
      }
      // Read once, so every library gets the same level even if settings change while tasks run.
      JSLanguageLevel languageLevel = JSRootConfiguration.getInstance(project).getLanguageLevel();
      final Collection<VirtualFile> libs = getApplicableLibraryFiles(project);
      return ContainerUtil.mapNotNull(libs, file -> {
        if (file.isDirectory()) {
          return () -> markRecursively(project, file, languageLevel);
        }
        else {
          return null;
        }
      });
    });
    if (tasks.isEmpty()) return;
    // The tasks may run in parallel.
    PushedFilePropertiesUpdaterImpl.invokeConcurrentlyIfPossible(tasks);
    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      snapshot.logResponsivenessSinceCreation("Pushing JS language level to " + tasks.size() + " libraries ");
    }
  }

  @NotNull
  public Collection<VirtualFile> getApplicableLibraryFiles(@NotNull Project project) {
    final JSLibraryMappings mappings = JSLibraryMappings.getInstance(project);

    final List<VirtualFile> files = new ArrayList<>();
    // Compound libraries are flattened one level into their member libraries.
    for (ScriptingLibraryModel model : mappings.getMappings().values()) {
      if (model instanceof ScriptingLibraryMappings.CompoundLibrary) {
        for (ScriptingLibraryModel lib : ((ScriptingLibraryMappings.CompoundLibrary)model).getLibraries()) {
          addFilesFromModel(files, lib);
        }
      }
      else {
        addFilesFromModel(files, model);
      }
    }
    return files;
  }

  private static void addFilesFromModel(@NotNull List<VirtualFile> files, @NotNull ScriptingLibraryModel model) {
    // Models backed by a synthetic library contribute its source roots. Other models contribute
    // all their files, which may include plain files that are filtered out later.
    if (model instanceof ScriptingLibraryModelBackedBySyntheticLibrary) {
      SyntheticLibrary library = ((ScriptingLibraryModelBackedBySyntheticLibrary)model).getSyntheticLibrary();
      if (library != null) {
        files.addAll(library.getSourceRoots());
      }
    }
    else {
      files.addAll(model.getAllFiles());
    }
  }

  private void markRecursively(Project project, @NotNull final VirtualFile file, final JSLanguageLevel languageLevel) {
    final String id = languageLevel.getId();
    final PushedFilePropertiesUpdater updater = PushedFilePropertiesUpdater.getInstance(project);
    // Walks the tree with a fresh visited set and the project file index. Each directory is
    // updated under its own read action, and isValid guards against entries deleted during the
    // walk. Returning true continues the walk.
    FileBasedIndex.iterateRecursively(file, fileOrDir -> {
      ApplicationManager.getApplication().runReadAction(() -> {
        if (fileOrDir.isValid() && fileOrDir.isDirectory()) {
          updater.findAndUpdateValue(fileOrDir, this, id);
        }
      });
      return true;
    }, ProgressManager.getInstance().getProgressIndicator(), new HashSet<>(), ProjectRootManager.getInstance(project).getFileIndex());
  }
}
