// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.index;

import com.intellij.util.indexing.FileBasedIndexExtension;

public abstract class XmlIndex<V> extends FileBasedIndexExtension<String, V> {
}
