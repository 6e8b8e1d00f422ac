// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.ID;

public class StubUpdatingIndex extends FileBasedIndexExtension<Integer, SerializedStubTree> {
  public static final ID<Integer, SerializedStubTree> INDEX_ID = new ID<>();

  public StubUpdatingIndex(StubForwardIndexExternalizer<Void> stubIndexesExternalizer, SerializationManagerImpl serializationManager) {
  }
}
