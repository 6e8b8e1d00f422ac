// Stand-in for the host platform: only what the parts call.
package com.intellij.ws.utils;

/** The base of the web-services actions that start from a selected file. */
public abstract class BaseWSFromFileAction extends com.intellij.openapi.actionSystem.AnAction {
}
