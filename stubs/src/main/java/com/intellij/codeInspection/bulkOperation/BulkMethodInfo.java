// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.bulkOperation;

/** A method of a class whose calls one at a time in a loop can be one call of its bulk method. */
public class BulkMethodInfo {
  private final String myClassName;
  private final String mySimpleName;
  private final String myBulkName;

  public BulkMethodInfo(String className, String simpleName, String bulkName) {
    myClassName = className;
    mySimpleName = simpleName;
    myBulkName = bulkName;
  }

  public String getClassName() {
    return myClassName;
  }

  public String getSimpleName() {
    return mySimpleName;
  }

  public String getBulkName() {
    return myBulkName;
  }
}
