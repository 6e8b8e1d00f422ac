// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

/** The text a formatter works on. */
public interface FormattingDocumentModel {
}
