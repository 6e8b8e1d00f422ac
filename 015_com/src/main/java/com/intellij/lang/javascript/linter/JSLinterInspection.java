package com.intellij.lang.javascript.linter;

import com.intellij.codeInspection.LocalInspectionTool;

/** A linter's inspection: its problems come from the linter's external annotator, under the inspection's key. */
public abstract class JSLinterInspection extends LocalInspectionTool {
}
