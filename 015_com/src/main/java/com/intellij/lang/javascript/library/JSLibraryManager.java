package com.intellij.lang.javascript.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.webcore.libraries.ScriptingLibraryModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project's JavaScript libraries by name and their mappings. A commit takes into the table the libraries that
 * the registered predefined library providers give for the project and those made in the manager (createLibrary).
 */
public class JSLibraryManager extends com.intellij.webcore.libraries.ScriptingLibraryManager {
  private final Project myProject;
  private final JSLibraryMappings myMappings = new JSLibraryMappings(this);
  private final Map<String, ScriptingLibraryModel> myLibraries = new ConcurrentHashMap<>();

  public JSLibraryManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static JSLibraryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSLibraryManager.class);
  }

  @Override
  @NotNull
  public JSLibraryMappings getLibraryMappings() {
    return myMappings;
  }

  @Override
  public ScriptingLibraryModel @NotNull [] getAllLibraries() {
    return myLibraries.values().toArray(ScriptingLibraryModel.EMPTY_ARRAY);
  }

  @Nullable
  public ScriptingLibraryModel getLibraryByName(@NotNull String name) {
    return myLibraries.get(name);
  }

  public void commitChanges(boolean notify) {
    myLibraries.clear();
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensionList()) {
      for (ScriptingLibraryModel library : provider.getPredefinedLibraries(myProject)) {
        myLibraries.put(library.getName(), library);
      }
    }
    for (ScriptingLibraryModel library : getScriptingLibraryTable().getLibraries()) {
      myLibraries.put(library.getName(), library);
    }
  }

  @Override
  public void commitChanges() {
    commitChanges(true);
  }

  public void commitChanges(boolean notify, @NotNull String reason) {
    commitChanges(notify);
  }

  /** The host commits later, on its write thread; here the commit is made at once. */
  public void scheduleCommitChanges() {
    commitChanges(true);
  }
}
