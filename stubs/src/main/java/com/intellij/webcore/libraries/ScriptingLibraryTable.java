// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.roots.libraries.Library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The scripting models of a manager's libraries, by name. */
public class ScriptingLibraryTable {
  private final Map<String, ScriptingLibraryModel> myModels = new LinkedHashMap<>();

  /** The model of the library of that name, null where there is none. */
  public ScriptingLibraryModel getModel(Library library) {
    return library == null ? null : myModels.get(library.getName());
  }

  public ScriptingLibraryModel getLibraryByName(String name) {
    return myModels.get(name);
  }

  public void addLibrary(ScriptingLibraryModel model) {
    myModels.put(model.getName(), model);
  }

  public List<ScriptingLibraryModel> getLibraries() {
    return new ArrayList<>(myModels.values());
  }
}
