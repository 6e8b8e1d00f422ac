// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.DefaultActionGroup;

/** A group shown only where it has actions to show. */
public class NonTrivialActionGroup extends DefaultActionGroup {
}
