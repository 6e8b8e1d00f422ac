// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections;

public class GoRedundantCommaInspection extends com.intellij.codeInspection.LocalInspectionTool {
}
