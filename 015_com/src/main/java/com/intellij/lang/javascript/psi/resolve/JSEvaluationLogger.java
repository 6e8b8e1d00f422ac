package com.intellij.lang.javascript.psi.resolve;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tells, at debug level, how type evaluation goes: which cached values it reuses, and for what. */
public final class JSEvaluationLogger {
  private static final Logger LOG = Logger.getInstance(JSEvaluationLogger.class);
  private static final JSEvaluationLogger INSTANCE = new JSEvaluationLogger();
  private static final int MAX_TEXT = 40;

  private JSEvaluationLogger() {
  }

  public static @NotNull JSEvaluationLogger getInstance() {
    return INSTANCE;
  }

  /** A value computed earlier with the depth given is used again for the place. */
  public void cachedValueUsed(int depthUsed, @Nullable Object place, @Nullable Object value) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Cached value used (depth " + depthUsed + ") for " + toPresentable(place) + ": " + value);
    }
  }

  /** A short text for the place: an element's class, text (cut) and range; else its own text. */
  public static @NotNull String toPresentable(@Nullable Object place) {
    if (!(place instanceof PsiElement)) return String.valueOf(place);
    PsiElement element = (PsiElement)place;
    String text = element.getText();
    if (text != null && text.length() > MAX_TEXT) text = text.substring(0, MAX_TEXT) + "...";
    TextRange range = element.getTextRange();
    return element.getClass().getSimpleName() + "(" + text + ")" + (range != null ? range.toString() : "");
  }
}
