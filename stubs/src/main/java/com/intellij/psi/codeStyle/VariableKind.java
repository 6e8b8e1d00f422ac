// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

public enum VariableKind { FIELD, STATIC_FIELD, STATIC_FINAL_FIELD, PARAMETER, LOCAL_VARIABLE }
