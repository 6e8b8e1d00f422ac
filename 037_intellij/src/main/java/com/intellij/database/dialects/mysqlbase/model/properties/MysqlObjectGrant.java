package com.intellij.database.dialects.mysqlbase.model.properties;

import org.jetbrains.annotations.NotNull;

/** A grant of privileges on an object to a user, kept as the grant's text. */
public record MysqlObjectGrant(@NotNull String text) {
}
