// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting;

import com.intellij.lang.Language;

public interface BlockEx extends Block {

  default Language getLanguage() {
    return null;
  }
}
