package com.selradex.inspections.core;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.NotNull;

/** A problem message from the Go bundle: its template is the bundle key, its text the filled-in message. */
public final class GoInspectionMessageWithI18n implements GoInspectionMessage {
  private final String myKey;
  private final String myText;

  private GoInspectionMessageWithI18n(@NotNull String key, @NotNull String text) {
    myKey = key;
    myText = text;
  }

  @NotNull
  public static GoInspectionMessageWithI18n message(@NotNull String key, Object @NotNull ... params) {
    return new GoInspectionMessageWithI18n(key, GoBundle.message(key, params));
  }

  @Override
  public String getTemplate() {
    return myKey;
  }

  @Override
  public String toString() {
    return myText;
  }
}
