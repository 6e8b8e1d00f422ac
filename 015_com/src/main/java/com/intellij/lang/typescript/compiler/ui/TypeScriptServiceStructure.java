/*
 * Shows the server's project map as a two-level tree. A private root object has the map's keys as
 * its children, and each key's children are that project's file names. setStructures swaps in a
 * fresh map as the server reports again.
 */
package com.intellij.lang.typescript.compiler.ui;

import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptIDEGetProjectsInfoResponse;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

/** The tree of the server's projects, by name, each with its files. */
public class TypeScriptServiceStructure extends AbstractTreeStructure {
  private final Object myRoot = new Object();
  /**
   * Volatile so that a map swapped in by setStructures is seen by readers on other threads; the
   * map is only ever replaced whole.
   */
  private volatile Map<String, TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo> myStructures;

  public TypeScriptServiceStructure(@NotNull Map<String, TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo> structures) {
    myStructures = structures;
  }

  public void setStructures(@NotNull Map<String, TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo> structures) {
    myStructures = structures;
  }

  @Override
  public Object getRootElement() {
    return myRoot;
  }

  @Override
  public Object[] getChildElements(Object element) {
    if (element == myRoot) return myStructures.keySet().toArray();
    // An element that is not a String key of the map, or a project without file names, gets no
    // children. The array is cloned so callers cannot alter the stored response.
    TypeScriptIDEGetProjectsInfoResponse.IDEGetProjectsInfo info = element instanceof String ? myStructures.get(element) : null;
    return info == null || info.fileNames == null ? new Object[0] : info.fileNames.clone();
  }
}
