package com.intellij.database.extensions;

import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.ide.script.IdeScriptEngineManager;
import com.intellij.ide.script.IdeScriptException;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Runs extension scripts: an engine by the script's extension, its bindings, and the script's text evaluated. */
public final class ExtensionScriptsUtil {
  private ExtensionScriptsUtil() {
  }

  /** The engine for the script's file extension, or null where none is installed. */
  public static @Nullable IdeScriptEngine getEngineFor(@Nullable Project project, @NotNull PluginId pluginId, @NotNull File scriptFile) {
    return IdeScriptEngineManager.getInstance().getEngineByFileExtension(FileUtilRt.getExtension(scriptFile.getName()), null);
  }

  public static @NotNull Bindings setBindings(@NotNull IdeScriptEngine engine) {
    return new Bindings(engine);
  }

  /** Saves the script's unsaved editor text, so that the text run is the one shown. */
  public static void prepareScript(@NotNull File scriptFile) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(scriptFile);
    Document document = file == null ? null : FileDocumentManager.getInstance().getCachedDocument(file);
    if (document != null) FileDocumentManager.getInstance().saveDocument(document);
  }

  public static Object evalScript(@Nullable Project project, @NotNull IdeScriptEngine engine, @NotNull File scriptFile) throws IdeScriptException {
    try {
      return engine.eval(Files.readString(scriptFile.toPath()));
    }
    catch (IOException e) {
      throw new IdeScriptException(e);
    }
  }

  /** Opens the file in an editor; false where it is not found. */
  public static boolean navigateToFile(@Nullable Project project, @NotNull File file) {
    VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
    if (virtualFile == null || project == null) return false;
    new OpenFileDescriptor(project, virtualFile).navigate(true);
    return true;
  }

  public static final class Bindings {
    private final IdeScriptEngine myEngine;

    private Bindings(@NotNull IdeScriptEngine engine) {
      myEngine = engine;
    }

    public <T> @NotNull Bindings bind(@NotNull Binding<T> binding, @Nullable T value) {
      myEngine.setBinding(binding.getName(), value);
      return this;
    }
  }
}
