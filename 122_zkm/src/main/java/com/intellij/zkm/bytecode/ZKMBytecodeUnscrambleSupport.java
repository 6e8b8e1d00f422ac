/*
 * Translates pasted stack-trace text by reading a changelog from the file named by the log path
 * and pairing it with bytecode taken from a selected jar or, when no jar is selected, from the
 * project's classes. Translation and file errors are reported in an error dialog, and the method
 * then returns null.
 */
package com.intellij.zkm.bytecode;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.unscramble.UnscrambleSupport;
import com.intellij.zkm.ZKMBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ZKMBytecodeUnscrambleSupport implements UnscrambleSupport<UnscramblingSettings> {
  public ZKMBytecodeUnscrambleSupport() {
    PluginVerifier.verifyUltimatePlugin();
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return ZKMBundle.message("zkm.scrambler.presentable.name");
  }

  @NotNull
  @Override
  public UnscramblingSettings createSettingsComponent() {
    return new UnscramblingSettings();
  }

  @Override
  public @Nullable String unscramble(@NotNull final Project project,
                                     @NotNull String text, @NotNull String logName, UnscramblingSettings settings) {

    final String bytecodeFilePath = settings.getSelectedJarFilePath();
    try {
      // The log name is used directly as the changelog file path.
      Translator translator = createTranslator(new File(logName), bytecodeFilePath == null ? null : new File(bytecodeFilePath), project);
      return translator.translate(text);
    }
    catch (TranslationException | IOException e) {
      // Shows the exception message followed by its string form, then falls through to return
      // null.
      Messages.showMessageDialog(project,  e.getMessage()+ "\n" +  e.toString(), ZKMBundle.message("zkm.error.unscrambling.stacktrace"), Messages.getErrorIcon());
    }

    return null;
  }


  @NotNull
  private static TranslatorImpl createTranslator(@NotNull File logFile,
                                                 @Nullable File bytecodeFile,
                                                 @NotNull Project project) throws IOException {
    // One factory is shared by the changelog reader and both bytecode readers, so all their types
    // come from the same instance.
    TypeFactory types = new TypeFactoryImpl();
    Changelog changelog;
    // The reader is closed even if reading fails, and an IOException propagates to unscramble.
    try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
      changelog = new ChangelogReader(types).read(reader);
    }
    ClassProvider classProvider = bytecodeFile == null ? new ProjectClasses(project) : new JarArchive(bytecodeFile);
    Bytecode bytecode = new BytecodeImpl(classProvider, new SignatureReaderImpl(types), new InvocationReaderImpl(types));
    return new TranslatorImpl(changelog, bytecode);
  }
}
