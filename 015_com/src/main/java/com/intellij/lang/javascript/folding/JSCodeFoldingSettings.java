/*
 * Holds application-wide folding flags. Imports and file headers default to folded, and the other
 * six default to unfolded. Four flags have setters. Methods, doc comments, imports and file
 * headers have getters only, so nothing in this class changes them.
 */
package com.intellij.lang.javascript.folding;

import com.intellij.openapi.application.ApplicationManager;

/** Application service: which JavaScript regions the editor folds when a file opens. */
public class JSCodeFoldingSettings {
  private boolean myCollapseOneLineFunctions;
  private boolean myCollapseObjectLiterals;
  private boolean myCollapseArrayLiterals;
  private boolean myCollapseXmlLiterals;
  private boolean myCollapseMethods;
  private boolean myCollapseDocComments;
  /**
   * One of the only two flags that start as true.
   */
  private boolean myCollapseImports = true;
  private boolean myCollapseFileHeaders = true;

  /**
   * The single shared instance, taken from the application's service container.
   */
  public static JSCodeFoldingSettings getInstance() {
    return ApplicationManager.getApplication().getService(JSCodeFoldingSettings.class);
  }

  public boolean isCollapseOneLineFunctions() {
    return myCollapseOneLineFunctions;
  }

  public void setCollapseOneLineFunctions(boolean value) {
    myCollapseOneLineFunctions = value;
  }

  public boolean isCollapseObjectLiterals() {
    return myCollapseObjectLiterals;
  }

  public void setCollapseObjectLiterals(boolean value) {
    myCollapseObjectLiterals = value;
  }

  public boolean isCollapseArrayLiterals() {
    return myCollapseArrayLiterals;
  }

  public void setCollapseArrayLiterals(boolean value) {
    myCollapseArrayLiterals = value;
  }

  public boolean isCollapseXmlLiterals() {
    return myCollapseXmlLiterals;
  }

  public void setCollapseXmlLiterals(boolean value) {
    myCollapseXmlLiterals = value;
  }

  public boolean isCollapseMethods() {
    // This class has no setter for it, so it reads its default of false here.
    return myCollapseMethods;
  }

  public boolean isCollapseDocComments() {
    return myCollapseDocComments;
  }

  public boolean isCollapseImports() {
    return myCollapseImports;
  }

  public boolean isCollapseFileHeaders() {
    return myCollapseFileHeaders;
  }
}
