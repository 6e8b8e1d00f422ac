// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.util;

public @interface IntentionName {
}
