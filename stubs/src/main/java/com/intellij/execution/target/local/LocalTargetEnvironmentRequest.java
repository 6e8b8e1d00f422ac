// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target.local;

import com.intellij.execution.target.TargetEnvironmentRequest;

/** The request of a run on this machine. */
public class LocalTargetEnvironmentRequest implements TargetEnvironmentRequest {
}
