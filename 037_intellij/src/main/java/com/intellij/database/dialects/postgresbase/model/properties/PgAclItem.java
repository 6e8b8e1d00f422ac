package com.intellij.database.dialects.postgresbase.model.properties;

import org.jetbrains.annotations.NotNull;

/** An entry of an object's access list (grantee, privileges and grantor), kept as the entry's text. */
public record PgAclItem(@NotNull String text) {
}
