package com.intellij.database.dialects.db2.model.properties;

/** Which types of values a Db2 index over XML data holds. */
public enum Db2IndexXmlTypeModel {
  ANY,
  SINGLE
}
