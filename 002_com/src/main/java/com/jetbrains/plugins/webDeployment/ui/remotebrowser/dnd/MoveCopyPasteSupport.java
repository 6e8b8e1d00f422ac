package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.ide.CopyPasteSupport;

/**
 * Cut, copy and paste of the server tree's items.
 */
public class MoveCopyPasteSupport implements CopyPasteSupport {
}
