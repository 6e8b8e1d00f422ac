// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IOUtil {
  /**
   * This stub uses the JDK's modified UTF-8, which fails above 65535 encoded bytes, while the
   * platform writes its own format.
   */
  public static void writeUTF(DataOutput out, String value) throws IOException {
    out.writeUTF(value);
  }

  public static String readUTF(DataInput in) throws IOException {
    return in.readUTF();
  }

  public static void writeStringList(DataOutput out, java.util.Collection<String> list) throws IOException {
    out.writeInt(list.size());
    for (String s : list) out.writeUTF(s);
  }

  public static java.util.List<String> readStringList(DataInput in) throws IOException {
    int size = in.readInt();
    java.util.List<String> result = new java.util.ArrayList<>(size);
    for (int i = 0; i < size; i++) result.add(in.readUTF());
    return result;
  }
}
