/*
 * A settable view: a table-or-view whose definition is kept as source text.
 */
package com.intellij.database.model.basic;

import com.intellij.database.script.CompositeText;
import org.jetbrains.annotations.Nullable;

public interface BasicModView extends BasicView, BasicModTableOrView, BasicModSourceAware {
}
