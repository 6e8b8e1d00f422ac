// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class LocalInspectionToolSession extends com.intellij.openapi.util.UserDataHolderBase {
}
