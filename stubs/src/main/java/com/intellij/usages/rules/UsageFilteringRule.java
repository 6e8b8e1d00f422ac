// Stand-in for the host platform: only what the parts call.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;

/** Whether a usage view shows a usage. */
public interface UsageFilteringRule {
  boolean isVisible(Usage usage, UsageTarget[] targets);
}
