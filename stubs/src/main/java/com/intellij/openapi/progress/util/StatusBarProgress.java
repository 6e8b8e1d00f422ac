// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

/** A progress shown in the status bar. */
public class StatusBarProgress extends ProgressIndicatorBase {
}
