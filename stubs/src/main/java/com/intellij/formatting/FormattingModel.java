// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

public interface FormattingModel {

  default Block getRootBlock() {
    return null;
  }

  /** The text the model formats. */
  default FormattingDocumentModel getDocumentModel() {
    return null;
  }
}
