/*
 * Writes scripting results to files whose naming is decided by a user script.
 * createScriptedConsumer binds a fresh Layout as LAYOUT and evaluates the script, which may set
 * ignoreDependencies and replace the baseName and fileName callbacks. distribute asks the baseName
 * callback for an element's base name, and the default callback returns null. consume builds a
 * file name from the tag and a running counter, resolves it under the root directory, and hands
 * the file and result to the writer.
 */
package com.intellij.database.script.generator;

import com.intellij.database.DatabasePluginId;
import com.intellij.database.extensions.Binding;
import com.intellij.database.extensions.ExtensionScriptsUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.ide.script.IdeScriptEngine;
import com.intellij.ide.script.IdeScriptException;
import com.intellij.openapi.project.Project;
import com.intellij.util.Function;
import com.intellij.util.PairConsumer;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptedScriptConsumer implements ScriptConsumer<String> {
  private final File myRoot;
  private final Layout myLayout;
  private final PairConsumer<File, ScriptingResult> fileWriter;
  /**
   * Starts at zero and grows by one per consume call. It is passed to the fileName callback as
   * count.
   */
  private int myCount;

  public ScriptedScriptConsumer(File root,
                                Layout layout,
                                PairConsumer<File, ScriptingResult> writer) {
    myRoot = root;
    myLayout = layout;
    fileWriter = writer;
  }

  @Override
  public boolean ignoreDependencies() {
    return myLayout.ignoreDependencies;
  }

  @Override
  @Nullable
  public String distribute(@NotNull BasicElement element) {
    return myLayout.getBaseName(element);
  }

  @Override
  public void consume(@NotNull ScriptingResult result, String tag) {
    // With the default callback, tag "users" and count 3 give root/users.sql. The count is
    // ignored, so equal tags map to the same file name.
    File file = new File(myRoot, myLayout.getFileName(tag, myCount++));
    fileWriter.consume(file, result);
  }

  @Nullable
  public static ScriptedScriptConsumer createScriptedConsumer(@NotNull Project project, @NotNull File scriptFile, @NotNull File root,
                                                              @NotNull PairConsumer<File, ScriptingResult> writer) throws IdeScriptException {
    IdeScriptEngine engine = ExtensionScriptsUtil.getEngineFor(project, DatabasePluginId.get(), scriptFile);
    // Returns null when no script engine is available for the script file.
    if (engine == null) return null;
    Layout layout = new Layout();
    // The binding must exist before evaluation, because the script configures the layout while it
    // runs.
    ExtensionScriptsUtil.setBindings(engine).bind(LAYOUT, layout);
    ExtensionScriptsUtil.evalScript(project, engine, scriptFile);
    return new ScriptedScriptConsumer(root, layout, writer);
  }

  // accessible from script
  private static final Binding<Layout> LAYOUT = new Binding<>("LAYOUT");

  /**
   * Configured by the script through LAYOUT: baseName and fileName callbacks.
   */
  public static final class Layout {
    public boolean ignoreDependencies;

    /**
     * The default callback returns null for every object.
     */
    private Function<BaseNameContext, @Nullable String> myBaseName = ctx -> defaultBaseName(ctx);
    private Function<FileNameContext, @NotNull String> myFileName = ctx -> defaultFileName(ctx);
    /**
     * The same context instances are mutated and passed on each call, so a callback sees values
     * only for the current call.
     */
    private final BaseNameContext myBaseNameContext = new BaseNameContext();
    private final FileNameContext myFileNameContext = new FileNameContext();

    private Layout() {
    }

    public void baseName(Function<BaseNameContext, String> bn) {
      myBaseName = bn;
    }

    public void fileName(Function<FileNameContext, String> fn) {
      myFileName = fn;
    }

    @Nullable
    private String getBaseName(@NotNull DasObject obj) {
      myBaseNameContext.object = obj;
      String res = myBaseName.fun(myBaseNameContext);
      // Clears the object after the callback so the context does not keep a reference to the
      // element.
      myBaseNameContext.object = null;
      return res;
    }

    @NotNull
    private String getFileName(@NotNull String baseName, int count) {
      myFileNameContext.baseName = baseName;
      // These fields are not cleared and keep the last values after the call.
      myFileNameContext.count = count;
      return myFileName.fun(myFileNameContext);
    }

    private static String defaultFileName(FileNameContext ctx) {
      return ctx.baseName + ".sql";
    }

    private static String defaultBaseName(BaseNameContext ctx) {
      return null;
    }

    public static class BaseNameContext {
      public DasObject object;
    }

    public static class FileNameContext {
      public String baseName;
      public int count;
    }
  }
}
