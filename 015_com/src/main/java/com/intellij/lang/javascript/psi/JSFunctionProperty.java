package com.intellij.lang.javascript.psi;

/** A property of an object literal whose value is the function written in its place: {@code m() {}}, {@code get a() {}}. */
public interface JSFunctionProperty extends JSFunction, JSProperty {
}
