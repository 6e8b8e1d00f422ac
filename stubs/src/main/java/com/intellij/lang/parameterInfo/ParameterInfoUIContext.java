// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoUIContext {
}
