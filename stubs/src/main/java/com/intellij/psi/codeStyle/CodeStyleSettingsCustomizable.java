// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {

  /** Pair by index with {@link CodeStyleSettingsCustomizableOptions#WRAP_OPTIONS}. */
  int[] WRAP_VALUES = {CommonCodeStyleSettings.DO_NOT_WRAP, CommonCodeStyleSettings.WRAP_AS_NEEDED, CommonCodeStyleSettings.WRAP_ALWAYS};

  /** Pair by index with {@link CodeStyleSettingsCustomizableOptions#BRACE_PLACEMENT_OPTIONS}. */
  int[] BRACE_PLACEMENT_VALUES = {CommonCodeStyleSettings.END_OF_LINE, CommonCodeStyleSettings.NEXT_LINE};

  /** Where an option goes relative to another one. */
  enum OptionAnchor {NONE, BEFORE, AFTER}

  default void showStandardOptions(java.lang.String... optionNames) {
  }

  default void renameStandardOption(java.lang.String fieldName, java.lang.String newTitle) {
  }

  default void showCustomOption(java.lang.Class<? extends CustomCodeStyleSettings> settingsClass, java.lang.String fieldName, java.lang.String title, java.lang.String groupName) {
  }

  default void showCustomOption(java.lang.Class<? extends CustomCodeStyleSettings> settingsClass, java.lang.String fieldName, java.lang.String title, java.lang.String groupName, java.lang.Object... options) {
  }

  default void showCustomOption(java.lang.Class<? extends CustomCodeStyleSettings> settingsClass, java.lang.String fieldName, java.lang.String title, java.lang.String groupName,
                                OptionAnchor anchor, java.lang.String anchorFieldName, java.lang.Object... options) {
  }
}
