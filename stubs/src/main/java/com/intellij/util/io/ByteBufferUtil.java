// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class ByteBufferUtil {
  private ByteBufferUtil() {
  }

  /**
   * Frees a direct (or mapped) buffer at once, through the JDK's {@code Unsafe.invokeCleaner}; the buffer must not be
   * used afterwards. A heap buffer is left to the garbage collector. True when the buffer was freed.
   */
  public static boolean cleanBuffer(ByteBuffer buffer) {
    if (buffer == null || !buffer.isDirect()) return false;
    try {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field field = unsafeClass.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      Method invokeCleaner = unsafeClass.getMethod("invokeCleaner", ByteBuffer.class);
      invokeCleaner.invoke(field.get(null), buffer);
      return true;
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      // a duplicate or slice has no cleaner of its own: it is freed with the buffer it views
      return false;
    }
  }
}
