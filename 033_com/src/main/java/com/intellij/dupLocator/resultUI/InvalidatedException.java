package com.intellij.dupLocator.resultUI;

/**
 * Thrown where a result node's code is no longer valid.
 */
public class InvalidatedException extends Exception {
}
