// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

import com.intellij.openapi.util.UserDataHolderBase;

public class ExportableUserDataHolderBase extends UserDataHolderBase {
}
