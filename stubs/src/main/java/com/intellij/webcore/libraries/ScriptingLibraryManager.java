// Stand-in for the host platform: only what the parts call.
package com.intellij.webcore.libraries;

import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.EnumMap;
import java.util.Map;

/** A project's scripting libraries: a library table a level, their scripting models and their mappings. */
public class ScriptingLibraryManager {
  private final Map<ScriptingLibraryModel.LibraryLevel, LibraryTable> myTables = new EnumMap<>(ScriptingLibraryModel.LibraryLevel.class);
  private final ScriptingLibraryTable myScriptingTable = new ScriptingLibraryTable();
  private final ScriptingLibraryMappings myMappings = new ScriptingLibraryMappings();

  public LibraryTable getLibraryTable(ScriptingLibraryModel.LibraryLevel level) {
    return myTables.computeIfAbsent(level, l -> new LibraryTable(l.name().toLowerCase()));
  }

  public ScriptingLibraryTable getScriptingLibraryTable() {
    return myScriptingTable;
  }

  public ScriptingLibraryModel[] getAllLibraries() {
    return myScriptingTable.getLibraries().toArray(ScriptingLibraryModel.EMPTY_ARRAY);
  }

  public ScriptingLibraryMappings getLibraryMappings() {
    return myMappings;
  }

  /** Makes a library of the given source files in the level's table and gives its model. */
  public ScriptingLibraryModel createLibrary(String name, VirtualFile[] sourceFiles, VirtualFile[] compactFiles, String[] docUrls,
                                             ScriptingLibraryModel.LibraryLevel level, boolean isPredefined) {
    LibraryTable.ModifiableModel model = getLibraryTable(level).getModifiableModel();
    model.createLibrary(name);
    model.commit();
    ScriptingLibraryModel library = ScriptingLibraryModel.createPredefinedLibrary(name, sourceFiles, isPredefined);
    library.myLevel = level;
    myScriptingTable.addLibrary(library);
    return library;
  }

  public void commitChanges() {
  }

  /** NO for a file of a library's sources; else UNSURE (no compact files are kept here). */
  public com.intellij.util.ThreeState getFileState(VirtualFile file) {
    for (ScriptingLibraryModel library : getAllLibraries()) {
      if (library.getSourceFiles().contains(file)) return com.intellij.util.ThreeState.NO;
    }
    return com.intellij.util.ThreeState.UNSURE;
  }
}
