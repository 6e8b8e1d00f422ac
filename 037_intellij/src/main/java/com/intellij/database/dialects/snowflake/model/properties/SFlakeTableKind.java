package com.intellij.database.dialects.snowflake.model.properties;

/** The kind of a Snowflake table, as the model keeps it (the model names no kind). */
public enum SFlakeTableKind {
}
