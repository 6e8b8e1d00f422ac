package com.intellij.javascript;

/** A run profile of JavaScript code that may compile TypeScript before it starts. */
public interface JSRunProfileWithCompileBeforeLaunchOption {
}
