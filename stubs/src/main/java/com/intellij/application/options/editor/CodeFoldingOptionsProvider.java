// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.editor;

import com.intellij.openapi.options.UnnamedConfigurable;

/** A language's part of the editor's code folding settings page. */
public interface CodeFoldingOptionsProvider extends UnnamedConfigurable {
}
