package com.intellij.lang.javascript.buildTools.base.actions;

import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.Nullable;

/** Adding a build file to a build tool's tree; only its shortcut is asked for (the action is in no file). */
public final class JsbtAddBuildfileAction {
  private static final String ID = "JavaScriptBuildToolAddBuildfile";

  private JsbtAddBuildfileAction() {
  }

  /** The keymap's shortcut of the action, if it has one. */
  public static @Nullable Shortcut getKeyboardShortcut() {
    return ArrayUtil.getFirstElement(KeymapUtil.getActiveKeymapShortcuts(ID).getShortcuts());
  }
}
