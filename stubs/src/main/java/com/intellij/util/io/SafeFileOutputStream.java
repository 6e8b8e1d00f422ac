// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Writes to a file beside the target and puts it in the target's place on close, so a failed write leaves the old file. */
public class SafeFileOutputStream extends FilterOutputStream {
  private final File myTarget;
  private final File myTemp;

  public SafeFileOutputStream(File target) throws IOException {
    this(target, new File(target.getPath() + ".tmp"));
  }

  private SafeFileOutputStream(File target, File temp) throws IOException {
    super(new FileOutputStream(temp));
    myTarget = target;
    myTemp = temp;
  }

  @Override
  public void close() throws IOException {
    super.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
