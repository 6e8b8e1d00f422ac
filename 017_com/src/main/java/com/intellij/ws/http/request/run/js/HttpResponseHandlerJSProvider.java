/*
 * Supplies the bundled http-client.d.ts type declarations as a predefined JavaScript library named
 * "HTTP Response Handler". A shared, lazily computed file pointer locates that resource on the
 * classpath. getPredefinedLibraries wraps the pointer into a single library model, and the
 * resolve-scope provider in this package reads the same pointer. When the resource cannot be
 * found, an error is logged and no library is offered.
 */
package com.intellij.ws.http.request.run.js;

import com.intellij.lang.javascript.library.JSPredefinedLibraryProvider;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNullableLazyValue;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.LightFilePointer;
import com.intellij.openapi.vfs.pointers.VirtualFilePointer;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpResponseHandlerJSProvider extends JSPredefinedLibraryProvider {
  private static final String LIBRARY_NAME = "HTTP Response Handler";

  @NotNull
  @Override
  public ScriptingLibraryModel[] getPredefinedLibraries(@NotNull Project project) {
    final LightFilePointer filePointer = LIBRARY_FILE_POINTER.getValue();
    // A null pointer means the resource lookup failed, so an empty array is returned rather than a
    // library with no files.
    if (filePointer == null) return ScriptingLibraryModel.EMPTY_ARRAY;

    return new ScriptingLibraryModel[]{ScriptingLibraryModel.createPredefinedLibrary(LIBRARY_NAME, new VirtualFilePointer[]{filePointer}, false)};
  }

  /**
   * The lambda runs at most once, and its result, including null, is cached. The two providers
   * therefore share one pointer instance, and a missing resource is reported only once.
   */
  public static final AtomicNullableLazyValue<LightFilePointer> LIBRARY_FILE_POINTER = AtomicNullableLazyValue.createValue(() -> {
    final URL libFileUrl = HttpResponseHandlerJSProvider.class.getResource("/com/intellij/ws/rest/client/stubs/http-client.d.ts");
    if (libFileUrl == null) {
      Logger.getInstance(HttpResponseHandlerJSProvider.class).error("Can not find URL for 'http-client.d.ts', the installation is possibly broken.");
      return null;
    }
    else {
      // The anonymous subclass tags the file each time it is resolved. This is needed because the
      // virtual file may not exist yet when the pointer is created.
      return new LightFilePointer(VfsUtilCore.convertFromUrl(libFileUrl)) {
        @Nullable
        @Override
        public VirtualFile getFile() {
          final VirtualFile file = super.getFile();
          if (file != null) {
            // putUserDataIfAbsent keeps an existing value, so later calls to getFile leave the
            // flag as it is.
            file.putUserDataIfAbsent(BUNDLED_LIBRARY_FILE, true);
          }
          return file;
        }
      };
    }
  });
}
