/*
 * Maps a CDN URL to a library descriptor that exposes its name and a URL for the non-minified
 * file. Three providers are asked in a fixed order, and the first one whose prefix the URL starts
 * with builds the descriptor. The two npm-backed CDNs parse the URL as name, optional @version and
 * file path, with support for scoped packages. The cdnjs provider takes the first path segment
 * after its prefix as the name.
 */
package com.intellij.lang.javascript.library;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSCDNLibManager {
  /**
   * Filled once in the static block below; getLibraryForUrl walks it in insertion order.
   */
  private static final List<JSCDNLibraryProvider> ourProviders;
  static {
    ourProviders = new ArrayList<>();
    ourProviders.add(new NPMSourcedCDNLibraryProvider("https://unpkg.com/"));
    ourProviders.add(new NPMSourcedCDNLibraryProvider("https://cdn.jsdelivr.net/npm/"));
    ourProviders.add(new CDNJSCDNLibraryProvider());
  }

  @Nullable
  public static JSCDNLibrary getLibraryForUrl(@NotNull String url) {
    // Returns the first non-null descriptor; the result is null when no prefix matches.
    for (JSCDNLibraryProvider provider : ourProviders) {
      JSCDNLibrary library = provider.getLibraryForUrl(url);
      if (library != null) return library;
    }
    return null;
  }

  public interface JSCDNLibrary {
    @NotNull
    String getOriginalUrl();

    @NotNull
    String getLibraryName();

    /**
     * Provides an URL for a non-minified form of the library
     *
     * @param forDownload is there for a distinction between the *library name* and the *library file for download*. If it is *true*,
     *                    then it's a URL for a file that must be downloaded.
     * @return URL string
     */
    @NotNull
    String getNonMinifiedUrl(boolean forDownload);

  }


  private interface JSCDNLibraryProvider {
    @Nullable
    JSCDNLibrary getLibraryForUrl(@NotNull String url);
  }

  private static class NPMSourcedCDNLibraryProvider implements JSCDNLibraryProvider {
    private final String myUrlPrefix;

    NPMSourcedCDNLibraryProvider(String urlPrefix) {
      myUrlPrefix = urlPrefix;
    }

    @Nullable
    @Override
    public JSCDNLibrary getLibraryForUrl(@NotNull String url) {
      // Matching is a plain case-sensitive prefix test; the rest of the URL is only parsed later,
      // when a name or URL is requested.
      if (url.startsWith(myUrlPrefix)) {
        return new NPMSourcedCDNLibrary(url, myUrlPrefix);
      }
      return null;
    }
  }

  private static final class NPMSourcedCDNLibrary implements JSCDNLibrary {
    private final String myOriginalUrl;
    private final String myUrlPrefix;

    private NPMSourcedCDNLibrary(@NotNull String originalUrl, @NotNull String urlPrefix) {
      myOriginalUrl = originalUrl;
      myUrlPrefix = urlPrefix;
    }

    @Override
    @NotNull
    public String getOriginalUrl() {
      return myOriginalUrl;
    }

    @Override
    @NotNull
    public String getLibraryName() {
      return parseUrl().name;
    }

    @Override
    @NotNull
    public String getNonMinifiedUrl(boolean forDownload) {
      // The URL is parsed again on every call; nothing is cached.
      LibUrlSegments segments = parseUrl();

      if (segments.filePath == null) {
        if (!forDownload) return myOriginalUrl + ".js";
        if (segments.name.equals("vue")) return myOriginalUrl + (myOriginalUrl.endsWith("/") ? "" : "/") + "dist/vue.js";
      }

      return JSLibraryUtil.convertLocationSuffixToNonMinimized(myOriginalUrl);
    }

    @NotNull
    private LibUrlSegments parseUrl() {
      final int prefixLength = myUrlPrefix.length();
      // The name segment ends at the first slash after the prefix, or at the end of the URL when
      // there is none.
      int nameSegmentEnd = myOriginalUrl.indexOf('/', prefixLength);
      if (nameSegmentEnd < 0) {
        nameSegmentEnd = myOriginalUrl.length();
      }
      String libName = myOriginalUrl.substring(prefixLength, nameSegmentEnd);
      if (libName.startsWith("@")) {
        final int secondSegmentEnd = myOriginalUrl.indexOf('/', nameSegmentEnd + 1);
        if (secondSegmentEnd > 0) {
          libName += myOriginalUrl.substring(nameSegmentEnd, secondSegmentEnd);
          nameSegmentEnd = secondSegmentEnd;
        }
      }
      final int versionPartStart = libName.lastIndexOf('@');
      String version = null;
      // Requiring an index above 0 keeps a scope's leading @ from being read as a version. In
      // "@scope/pkg@latest" the last @ gives version "latest" and name "@scope/pkg".
      if (versionPartStart > 0) {
        version = libName.substring(versionPartStart + 1);
        libName = libName.substring(0, versionPartStart);
      }
      final String filePath = nameSegmentEnd + 1 < myOriginalUrl.length() ? myOriginalUrl.substring(nameSegmentEnd + 1) : null;
      return new LibUrlSegments(libName, version, filePath);
    }

    private static final class LibUrlSegments {
      @NotNull
      final String name;
      @Nullable
      final String version;
      @Nullable
      final String filePath;

      private LibUrlSegments(@NotNull String name, @Nullable String version, @Nullable String filePath) {
        this.name = name;
        this.version = version;
        this.filePath = filePath;
      }
    }
  }

  private static class CDNJSCDNLibraryProvider implements JSCDNLibraryProvider {
    /**
     * The segment after this prefix is the library name: .../ajax/libs/jquery/x/jquery.min.js
     * gives "jquery".
     */
    private static final String CDNJS_PREFIX = "https://cdnjs.cloudflare.com/ajax/libs/";

    @Override
    @Nullable
    public JSCDNLibrary getLibraryForUrl(@NotNull String url) {
      if (url.startsWith(CDNJS_PREFIX)) {
        return new CDNJSLibrary(url);
      }
      return null;
    }

  }

  private static final class CDNJSLibrary implements JSCDNLibrary {
    private final String myOriginalUrl;

    private CDNJSLibrary(@NotNull String originalUrl) {
      myOriginalUrl = originalUrl;
    }

    @Override
    @NotNull
    public String getOriginalUrl() {
      return myOriginalUrl;
    }

    @Override
    @NotNull
    public String getLibraryName() {
      final int prefixLength = CDNJSCDNLibraryProvider.CDNJS_PREFIX.length();
      int nextSegment = myOriginalUrl.indexOf('/', prefixLength);
      if (nextSegment < 0) {
        nextSegment = myOriginalUrl.length();
      }
      return myOriginalUrl.substring(prefixLength, nextSegment);
    }

    @Override
    @NotNull
    public String getNonMinifiedUrl(boolean forDownload) {
      // forDownload has no effect here; both forms use the suffix conversion.
      return JSLibraryUtil.convertLocationSuffixToNonMinimized(myOriginalUrl);
    }
  }
}
