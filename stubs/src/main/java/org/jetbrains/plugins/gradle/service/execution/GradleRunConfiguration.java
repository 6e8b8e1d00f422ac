// Stand-in for the host platform: only what the parts call.
package org.jetbrains.plugins.gradle.service.execution;

import com.intellij.execution.configurations.RunProfile;

public class GradleRunConfiguration implements RunProfile {
}
