// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.progress.util;

public class ProgressIndicatorBase extends AbstractProgressIndicatorExBase {
}
