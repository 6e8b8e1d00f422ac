package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSProperty;

/** A property of an object literal with ECMAScript 6's forms: shorthand {@code {a}}, computed names. */
public interface ES6Property extends JSProperty {
  /** Written by its name alone, {@code {a}}. */
  boolean isShorthanded();
}
