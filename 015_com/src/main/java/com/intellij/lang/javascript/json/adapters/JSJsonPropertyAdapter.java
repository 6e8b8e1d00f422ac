package com.intellij.lang.javascript.json.adapters;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.jetbrains.jsonSchema.extension.adapters.JsonPropertyAdapter;
import com.jetbrains.jsonSchema.extension.adapters.JsonValueAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A JavaScript property as the JSON schema checks see it. */
public record JSJsonPropertyAdapter(@NotNull JSProperty property) implements JsonPropertyAdapter {
  /** A JavaScript value as the JSON schema checks see it. */
  public record Value(@NotNull JSExpression expression) implements JsonValueAdapter {
  }

  /** The adapters of a value: one, for the expression as it stands. */
  public static @NotNull List<JsonValueAdapter> createValueAdaptersByType(@NotNull JSExpression value) {
    return List.of(new Value(value));
  }
}
