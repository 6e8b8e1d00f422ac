// Stand-in for the host platform: only what the parts call.
package com.intellij.usages;

public interface UsageTarget extends com.intellij.navigation.NavigationItem {
}
