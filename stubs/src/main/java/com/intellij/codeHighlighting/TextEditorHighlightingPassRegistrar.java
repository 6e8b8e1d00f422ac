// Stand-in for the host platform: only what the parts call.
package com.intellij.codeHighlighting;

/** The project's pass factories; the stand-in keeps them in the order registered. */
public class TextEditorHighlightingPassRegistrar {
  private static final java.util.Map<com.intellij.openapi.project.Project, TextEditorHighlightingPassRegistrar> INSTANCES = new java.util.WeakHashMap<>();
  private final java.util.List<TextEditorHighlightingPassFactory> factories = new java.util.ArrayList<>();

  public static synchronized TextEditorHighlightingPassRegistrar getInstance(com.intellij.openapi.project.Project project) {
    TextEditorHighlightingPassRegistrar registrar = INSTANCES.get(project);
    if (registrar == null) {
      INSTANCES.put(project, registrar = new TextEditorHighlightingPassRegistrar());
      // as the host does for a project: each registered factory registrar registers its passes
      for (TextEditorHighlightingPassFactoryRegistrar factoryRegistrar : host.Registry.<TextEditorHighlightingPassFactoryRegistrar>extensions(TextEditorHighlightingPassFactoryRegistrar.class.getName())) {
        factoryRegistrar.registerHighlightingPassFactory(registrar, project);
      }
    }
    return registrar;
  }

  public int registerTextEditorHighlightingPass(TextEditorHighlightingPassFactory factory, int[] runAfterCompletionOf,
                                                int[] runAfterOfStartingOf, boolean runIntentionsPassAfter, int forcedPassId) {
    factories.add(factory);
    return factories.size();
  }

  public java.util.List<TextEditorHighlightingPassFactory> getFactories() {
    return factories;
  }
}
