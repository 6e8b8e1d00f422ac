// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

/** The project's file editor manager, as the host makes it. */
public class FileEditorManagerImpl extends com.intellij.openapi.fileEditor.ex.FileEditorManagerEx {
}
