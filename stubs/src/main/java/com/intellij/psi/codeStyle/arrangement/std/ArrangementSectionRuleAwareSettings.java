// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

/** Marks a rearranger whose settings may hold sections. */
public interface ArrangementSectionRuleAwareSettings {
}
