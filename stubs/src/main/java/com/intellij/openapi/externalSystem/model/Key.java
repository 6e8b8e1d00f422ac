// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.externalSystem.model;

/** The kind of data a node of an imported project holds. */
public class Key<T> {
  private final String myDataType;
  private final int myProcessingWeight;

  public Key(String dataType, int processingWeight) {
    myDataType = dataType;
    myProcessingWeight = processingWeight;
  }

  public static <T> Key<T> create(Class<T> dataClass, int processingWeight) {
    return new Key<>(dataClass.getName(), processingWeight);
  }

  public String getDataType() {
    return myDataType;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Key<?> key && key.myDataType.equals(myDataType);
  }

  @Override
  public int hashCode() {
    return myDataType.hashCode();
  }
}
