package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

/** Tells a project's listeners that the state of its TypeScript service (its status, its tool window) changed. */
public final class TypeScriptMessageBus {
  public static final Topic<Listener> TOPIC = new Topic<>("TypeScript service state", Listener.class);
  private final Project myProject;

  private TypeScriptMessageBus(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull TypeScriptMessageBus get(@NotNull Project project) {
    return new TypeScriptMessageBus(project);
  }

  public void changed() {
    if (!myProject.isDisposed()) myProject.getMessageBus().syncPublisher(TOPIC).changed();
  }

  public interface Listener {
    void changed();
  }
}
