// Stand-in for the host platform: only what the parts call.
package com.jetbrains.jsonSchema.impl;

public class JsonValidationError {
  /** A property the schema asks for and the object lacks: its name, type, default value and number of variants. */
  public static class MissingPropertyIssueData {
    public final String propertyName;
    public final JsonSchemaType propertyType;
    public final Object defaultValue;
    public final int variantCount;

    public MissingPropertyIssueData(String propertyName, JsonSchemaType propertyType, Object defaultValue, int variantCount) {
      this.propertyName = propertyName;
      this.propertyType = propertyType;
      this.defaultValue = defaultValue;
      this.variantCount = variantCount;
    }
  }
}
