package com.intellij.dupLocator.resultUI;

/**
 * The kind of code a result fragment is (a method body, a part of a class, a part of a file).
 */
public interface CodeFragmentType {
}
