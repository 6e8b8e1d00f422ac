// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.stubs;

import com.intellij.util.indexing.ID;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Set;

/**
 * Every method here is an empty body: nothing is written, and each factory and read gives null.
 */
public class StubForwardIndexExternalizer<StubKeySerializationState> {
  protected StubKeySerializationState createStubIndexKeySerializationState(DataOutput out, Set<StubIndexKey<?, ?>> set) throws IOException {
    return null;
  }

  protected void writeStubIndexKey(DataOutput out, StubIndexKey<?, ?> key, StubKeySerializationState state) throws IOException {
  }

  protected StubKeySerializationState createStubIndexKeySerializationState(DataInput input, int stubIndexKeyCount) throws IOException {
    return null;
  }

  protected ID<?, ?> readStubIndexKey(DataInput input, StubKeySerializationState state) throws IOException {
    return null;
  }
}
