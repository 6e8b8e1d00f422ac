package com.intellij.database.dialects.mysqlbase.model.properties;

import org.jetbrains.annotations.NotNull;

/** A grant of a role to a user, kept as the grant's text. */
public record MysqlRoleGrant(@NotNull String text) {
}
