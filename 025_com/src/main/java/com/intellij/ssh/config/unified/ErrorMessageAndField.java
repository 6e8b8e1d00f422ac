package com.intellij.ssh.config.unified;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a settings check found wrong: the message, and the name of the field it is about (null where none).
 */
public class ErrorMessageAndField extends Pair<String, String> {
  public ErrorMessageAndField(@NotNull @Nls String errorMessage, @Nullable String field) {
    super(errorMessage, field);
  }

  public @NotNull @Nls String getErrorMessage() {
    return first;
  }

  public @Nullable String getField() {
    return second;
  }
}
