// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public interface IPopupChooserBuilder<T> {

  /**
   * Every setter in this stub returns null, unlike the platform, whose builder returns itself so
   * calls can be chained; a second chained call here throws NullPointerException.
   */
  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setNamerForFiltering(com.intellij.util.Function<T, String> namer) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> addListener(com.intellij.openapi.ui.popup.JBPopupListener listener) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setItemSelectedCallback(com.intellij.util.Consumer<? super T> c) { return null; }

  default com.intellij.openapi.ui.ListComponentUpdater<? extends com.intellij.psi.PsiElement> getBackgroundUpdater() { return null; }

  /**
   * replaceModel and paintBusy ignore their arguments here, while the platform swaps the list's
   * items and turns the busy indicator on or off.
   */
  default void replaceModel(java.util.List<? extends com.intellij.psi.PsiElement> data) { }

  default void paintBusy(boolean paintBusy) { }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setTitle(String title) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setRenderer(javax.swing.ListCellRenderer<?> renderer) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setItemChosenCallback(com.intellij.util.Consumer<T> callback) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setItemsChosenCallback(com.intellij.util.Consumer<? super java.util.Set<? extends T>> callback) { return null; }

  /**
   * Gives null here, where the platform returns a popup built from the list and the settings made
   * before.
   */
  default com.intellij.openapi.ui.popup.JBPopup createPopup() { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setSelectionMode(int selection) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAlpha(float alpha) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setSettingButton(java.awt.Component button) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAdText(String ad) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAdText(String ad, int alignment) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setModalContext(boolean modalContext) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAccessibleName(String title) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setFont(java.awt.Font f) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setMovable(boolean forceMovable) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> withHintUpdateSupply() { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setResizable(boolean forceResizable) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCouldPin(com.intellij.util.Processor<com.intellij.openapi.ui.popup.JBPopup> callback) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCancelCallback(com.intellij.openapi.util.Computable<Boolean> callback) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setMinSize(java.awt.Dimension dimension) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setDimensionServiceKey(String key) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoselect) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> registerKeyboardAction(javax.swing.KeyStroke keyStroke, java.awt.event.ActionListener actionListener) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { return null; }

  default com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) { return null; }
}
