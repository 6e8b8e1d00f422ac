package com.intellij.lang.javascript.psi.ecma6;

/** An interface seen as a class, whose {@code extends} items may be any type. */
public interface TypeScriptInterfaceClass extends TypeScriptInterface {
}
