package com.intellij.lang.javascript.psi;

/** Code embedded in a tag of a markup file, as in {@code <script>}. */
public interface JSTagEmbeddedContent extends JSEmbeddedContent {
}
