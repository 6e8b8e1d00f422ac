package com.intellij.ssh;

import java.util.regex.Pattern;

/** The ssh client's prompts, as a process that runs it prints them. */
public final class SSHUtil {
  /** "Enter passphrase for key '/home/u/.ssh/id_rsa': " */
  public static final Pattern PASSPHRASE_PROMPT = Pattern.compile("\\s*Enter passphrase for .*:\\s*");

  private SSHUtil() {
  }
}
