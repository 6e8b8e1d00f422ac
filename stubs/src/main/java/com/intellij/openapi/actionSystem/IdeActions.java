// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

public class IdeActions {
  public static final String ACTION_CLOSE = "CloseContent";

  public static final String ACTION_EDITOR_START_NEW_LINE = "EditorStartNewLine";
  public static final String ACTION_EDITOR_ENTER = "EditorEnter";
  public static final String ACTION_SHOW_INTENTION_ACTIONS = "ShowIntentionActions";
  public static final String ACTION_QUICK_IMPLEMENTATIONS = "QuickImplementations";

  public static final String ACTION_CODE_COMPLETION = "CodeCompletion";
  public static final String ACTION_SMART_TYPE_COMPLETION = "SmartTypeCompletion";

  public static final String ACTION_GOTO_SUPER_METHOD = "GotoSuperMethod";
  public static final String ACTION_GOTO_SUPER = "GotoSuperMethod";
  public static final String ACTION_GOTO_IMPLEMENTATION = "GotoImplementation";
  public static final String ACTION_COPY = "$Copy";
  public static final String ACTION_EDIT_SOURCE = "EditSource";
  public static final String ACTION_VIEW_SOURCE = "ViewSource";
}
