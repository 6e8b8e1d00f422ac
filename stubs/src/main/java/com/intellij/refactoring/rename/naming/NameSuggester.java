// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.rename.naming;

/** Suggests a new name from an old and a new name (the renamers here take the new name as it is). */
public class NameSuggester {
  private final String myOldName;
  private final String myNewName;

  public NameSuggester(String oldName, String newName) {
    myOldName = oldName;
    myNewName = newName;
  }
}
