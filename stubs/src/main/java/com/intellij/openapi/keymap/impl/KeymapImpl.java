// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.keymap.impl;

import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.Keymap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A keymap: the shortcuts bound to each action id. */
public class KeymapImpl implements Keymap {
  private final String myName;
  private final boolean myCanModify;
  private final Map<String, List<Shortcut>> myActionIdToShortcuts = new LinkedHashMap<>();

  public KeymapImpl(String name, boolean canModify) {
    myName = name;
    myCanModify = canModify;
  }

  public String getName() {
    return myName;
  }

  @Override
  public boolean canModify() {
    return myCanModify;
  }

  public boolean hasOwnActionId(String actionId) {
    return myActionIdToShortcuts.containsKey(actionId);
  }

  public java.util.Collection<String> getOwnActionIds() {
    return new ArrayList<>(myActionIdToShortcuts.keySet());
  }

  public void clearOwnActionsId(String actionId) {
    myActionIdToShortcuts.remove(actionId);
  }

  /**
   * Reads only this keymap's own bindings; the real keymap also falls back to its parent keymap's
   * shortcuts for ids it does not override.
   */
  public Shortcut[] getShortcuts(String actionId) {
    return myActionIdToShortcuts.getOrDefault(actionId, List.of()).toArray(Shortcut.EMPTY_ARRAY);
  }

  public void addShortcut(String actionId, Shortcut shortcut) {
    List<Shortcut> shortcuts = myActionIdToShortcuts.computeIfAbsent(actionId, k -> new ArrayList<>());
    if (!shortcuts.contains(shortcut)) shortcuts.add(shortcut);
  }

  public void removeShortcut(String actionId, Shortcut shortcut) {
    List<Shortcut> shortcuts = myActionIdToShortcuts.get(actionId);
    if (shortcuts != null) shortcuts.remove(shortcut);
  }
}
