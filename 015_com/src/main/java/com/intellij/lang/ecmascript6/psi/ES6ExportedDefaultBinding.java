package com.intellij.lang.ecmascript6.psi;

/** {@code a} in {@code export a from "m"}. */
public interface ES6ExportedDefaultBinding extends ES6ImportedExportedDefaultBinding {
}
