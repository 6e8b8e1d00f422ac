/*
 * Loads a native library and hands out one lazily created instance whose resolve call passes
 * libDbghelpPath, an extra library path, a DLL path and a list of offsets to native code, which
 * returns a ResolveResult with symbols, an error message and a log. The constructor is private, so
 * every instance comes from getInstance, which loads the library first.
 */
package com.intellij.profiler.async.windows;

import java.util.ArrayList;

/**
 * Just a native wrapper around the jniSymbolsResolver library.
 * Use example:
 *   WindowsSymbolsResolver resolver = WindowsSymbolsResolver.getInstance();
 *   WindowsSymbolsResolver.ResolveResult resolveResult = resolver.resolve(...);
 */
public class WindowsSymbolsResolver {
  /**
   * Set only after the library loads, so if loading throws, it stays null and the next call tries
   * the load again.
   */
  private static WindowsSymbolsResolver instance;

  private WindowsSymbolsResolver() {
  }

  public static WindowsSymbolsResolver getInstance() {
    return getInstance(null);
  }

  /**
   * @param  libPath path to the native library, or null to load it from the library path
   */
  public static synchronized WindowsSymbolsResolver getInstance(String libPath) {
    // Later calls return the first instance and ignore libPath, even if it names another file.
    if (instance != null) {
      return instance;
    }
    if (libPath == null) System.loadLibrary("jniSymbolsResolver");
    else System.load(libPath);
    instance = new WindowsSymbolsResolver();
    return instance;
  }
  
  public static class ResolveResult {
    public final String resolveLog;
    public final String errorMessage;
    public final ArrayList<String> resolvedSymbols;

    public ResolveResult() {
      // Leaves all three fields null.
      this(null, null, null);
    }

    public ResolveResult(String errorMessage, ArrayList<String> resolvedSymbols, String resolveLog) {
      this.resolveLog = resolveLog;
      this.errorMessage = errorMessage;
      this.resolvedSymbols = resolvedSymbols;
    }
  }

  public ResolveResult resolve(String libDbghelpPath, String additionalNtLibraryPath, String dllPath, ArrayList<String> offsets) {
    return doResolve(libDbghelpPath, additionalNtLibraryPath, dllPath, offsets);
  }

  private native ResolveResult doResolve(String libDbghelpPath, String additionalNtLibraryPath, String dllPath, ArrayList<String> offsets);
}
