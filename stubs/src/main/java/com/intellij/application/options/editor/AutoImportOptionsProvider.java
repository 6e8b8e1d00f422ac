// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options.editor;

import com.intellij.openapi.options.UnnamedConfigurable;

/** A language's part of the editor's auto-import settings page. */
public interface AutoImportOptionsProvider extends UnnamedConfigurable {
}
