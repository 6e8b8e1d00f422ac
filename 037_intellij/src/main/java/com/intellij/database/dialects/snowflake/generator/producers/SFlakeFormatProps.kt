package com.intellij.database.dialects.snowflake.generator.producers

/** The values a file format's properties have when CREATE FILE FORMAT gives none, as DESC FILE FORMAT shows them. */
val defFormatProps: Map<String, String> = mapOf(
  "COMPRESSION" to "AUTO", "RECORD_DELIMITER" to "\\n", "FIELD_DELIMITER" to ",", "FILE_EXTENSION" to "", "SKIP_HEADER" to "0",
  "DATE_FORMAT" to "AUTO", "TIME_FORMAT" to "AUTO", "TIMESTAMP_FORMAT" to "AUTO", "BINARY_FORMAT" to "HEX", "ESCAPE" to "NONE",
  "ESCAPE_UNENCLOSED_FIELD" to "\\\\", "TRIM_SPACE" to "false", "FIELD_OPTIONALLY_ENCLOSED_BY" to "NONE", "NULL_IF" to "[\\\\N]",
  "ERROR_ON_COLUMN_COUNT_MISMATCH" to "true", "VALIDATE_UTF8" to "true", "SKIP_BLANK_LINES" to "false",
  "REPLACE_INVALID_CHARACTERS" to "false", "EMPTY_FIELD_AS_NULL" to "true", "SKIP_BYTE_ORDER_MARK" to "true", "ENCODING" to "UTF8")
