// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DataInputOutputUtil {
  /**
   * This stub writes nothing and readINT below gives 0, while the platform writes and reads the
   * int in a variable-length form.
   */
  public static void writeINT(DataOutput record, int value) throws IOException {
  }

  public static int readINT(DataInput record) throws IOException {
    return 0;
  }

  public static void writeINT(com.intellij.psi.stubs.StubOutputStream record, int value) throws IOException {
    record.writeVarInt(value);
  }

  public static int readINT(com.intellij.psi.stubs.StubInputStream record) throws IOException {
    return record.readVarInt();
  }
}
