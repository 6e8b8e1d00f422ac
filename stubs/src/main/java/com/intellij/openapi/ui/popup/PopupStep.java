// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  default String getTitle() { return null; }

  /** The next step for the value chosen, or {@link #FINAL_CHOICE}. */
  default PopupStep<?> onChosen(T selectedValue, boolean finalChoice) { return FINAL_CHOICE; }

  default boolean hasSubstep(T selectedValue) { return false; }

  default void canceled() { }

  default boolean isSpeedSearchEnabled() { return false; }

  default boolean isAutoSelectionEnabled() { return false; }
}
