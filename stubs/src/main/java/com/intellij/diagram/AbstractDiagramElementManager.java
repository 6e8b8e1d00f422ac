// Stand-in for the host platform: only what the parts call.
package com.intellij.diagram;

public class AbstractDiagramElementManager<T> implements DiagramElementManager<T> {

  private DiagramProvider<T> myProvider;

  @Override
  public void setUmlProvider(DiagramProvider<T> provider) {
    myProvider = provider;
  }

  public DiagramProvider<T> getProvider() {
    return myProvider;
  }
}
