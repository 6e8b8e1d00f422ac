// Stand-in for the host platform: only what the parts call.
package com.intellij.util.progress;

import com.intellij.openapi.progress.ProgressIndicator;

public class SubTaskProgressIndicator implements ProgressIndicator {
}
