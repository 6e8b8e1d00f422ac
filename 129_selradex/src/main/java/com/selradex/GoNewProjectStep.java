package com.selradex;

import com.selradex.wizard.GoProjectGenerator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

/**
 * The root step of the Go new-project dialog: one entry a registered Go project generator, in the order they are
 * registered, named and shown as the generator names itself; the dialog shows the chosen one's page.
 */
class GoNewProjectStep extends com.intellij.openapi.actionSystem.DefaultActionGroup {
  private static final ExtensionPointName<Object> GENERATORS = ExtensionPointName.create("com.intellij.directoryProjectGenerator");

  GoNewProjectStep() {
    for (Object generator : GENERATORS.getExtensionList()) {
      if (generator instanceof GoProjectGenerator) add(new GeneratorEntry((GoProjectGenerator<?>)generator));
    }
  }

  /** The entry of one generator. */
  static final class GeneratorEntry extends DumbAwareAction {
    private GeneratorEntry(@NotNull GoProjectGenerator<?> generator) {
      super(generator.getName(), generator.getDescription(), generator.getLogo());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // choosing an entry shows the generator's page, which the dialog does
    }
  }
}
