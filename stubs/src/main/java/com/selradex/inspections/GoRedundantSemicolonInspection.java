// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections;

public class GoRedundantSemicolonInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
