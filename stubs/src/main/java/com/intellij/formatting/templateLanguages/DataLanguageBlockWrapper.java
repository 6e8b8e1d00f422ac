// Stand-in for the host platform: only what the parts call.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Block;

public class DataLanguageBlockWrapper implements Block {
}
