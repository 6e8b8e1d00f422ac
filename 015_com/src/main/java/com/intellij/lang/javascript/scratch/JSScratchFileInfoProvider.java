/*
 * Answers whether a virtual file is a scratch file for a given file type and language by
 * delegating to an application-level service implementing this interface, and answers false when
 * that service is absent.
 */
package com.intellij.lang.javascript.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NullableLazyValue;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JSScratchFileInfoProvider {
    boolean isScratchForLanguage(@NotNull Project project, @NotNull VirtualFile file, @NotNull FileType type, @NotNull Language lang);

    class Provider {
        /**
         * The service lookup runs lazily on first use instead of at class initialization, and the
         * nullable wrapper lets a missing service be held as null.
         */
        private static final NullableLazyValue<JSScratchFileInfoProvider> myProvider = new NullableLazyValue<JSScratchFileInfoProvider>() {
            @Nullable
            @Override
            protected JSScratchFileInfoProvider compute() {
                return ApplicationManager.getApplication().getService(JSScratchFileInfoProvider.class);
            }
        };

        public static boolean isScratchForLanguage(@NotNull Project project, @NotNull VirtualFile file, @NotNull FileType type, @NotNull Language lang) {
            final JSScratchFileInfoProvider provider = myProvider.getValue();
            // Without a registered service, no file is treated as a scratch file.
            if (provider == null) {
                return false;
            }

            return provider.isScratchForLanguage(project, file, type, lang);
        }
    }
}
