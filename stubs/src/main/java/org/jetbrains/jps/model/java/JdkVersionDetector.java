// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java;

import com.intellij.openapi.util.Bitness;

import java.io.File;

/** Tells a JDK's version and bitness from its home folder (its release file); null where it has none. */
public class JdkVersionDetector {
  private static final JdkVersionDetector INSTANCE = new JdkVersionDetector();

  public static JdkVersionDetector getInstance() {
    return INSTANCE;
  }

  public JdkVersionInfo detectJdkVersionInfo(String homePath) {
    File release = new File(homePath, "release");
    if (!release.isFile()) return null;
    java.util.Properties properties = new java.util.Properties();
    try (java.io.Reader reader = new java.io.FileReader(release)) {
      properties.load(reader);
    }
    catch (java.io.IOException e) {
      return null;
    }
    String arch = properties.getProperty("OS_ARCH", "");
    Bitness bitness = arch.contains("64") ? Bitness.x64 : arch.isEmpty() ? Bitness.x64 : Bitness.x32;
    String osArch = arch.replace("\"", "");
    com.intellij.util.system.CpuArch cpuArch = osArch.equals("x86_64") || osArch.equals("amd64") ? com.intellij.util.system.CpuArch.X86_64
      : osArch.equals("aarch64") || osArch.equals("arm64") ? com.intellij.util.system.CpuArch.ARM64 : com.intellij.util.system.CpuArch.UNKNOWN;
    return new JdkVersionInfo(properties.getProperty("JAVA_VERSION", "").replace("\"", ""), bitness, cpuArch);
  }

  public static final class JdkVersionInfo {
    public final String version;
    public final Bitness bitness;
    /** The architecture of the JDK's binaries (its release file's OS_ARCH). */
    public final com.intellij.util.system.CpuArch arch;

    public JdkVersionInfo(String version, Bitness bitness) {
      this(version, bitness, com.intellij.util.system.CpuArch.UNKNOWN);
    }

    public JdkVersionInfo(String version, Bitness bitness, com.intellij.util.system.CpuArch arch) {
      this.version = version;
      this.bitness = bitness;
      this.arch = arch;
    }
  }
}
