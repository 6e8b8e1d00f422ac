// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public class FileReferenceHelper {
}
