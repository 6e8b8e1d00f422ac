package com.intellij.database.dialects.postgresbase.model.properties;

import org.jetbrains.annotations.NotNull;

/** A time zone of the server, by name, kept as its text. */
public record PgTimeZone(@NotNull String text) {
}
