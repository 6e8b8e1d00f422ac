// Stand-in for the host platform: only what the parts call.
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;

public class GoReplaceWithAssignmentStatementQuickFix implements LocalQuickFix {
}
