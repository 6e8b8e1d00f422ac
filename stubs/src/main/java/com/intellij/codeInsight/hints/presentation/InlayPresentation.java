// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.hints.presentation;

/** A piece of an inlay hint (the stand-in draws nothing; its text is its {@code toString()}). */
public interface InlayPresentation {
}
