package com.intellij.lang.javascript.frameworks.webpack;

import com.intellij.codeInspection.LocalInspectionTool;

/** The profile's switch of checking webpack configs against webpack's schema (the schema providers ask whether it is on). */
public class WebpackConfigHighlightingInspection extends LocalInspectionTool {
}
