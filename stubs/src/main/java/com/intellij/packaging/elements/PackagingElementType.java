// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** The kind of an element of an artifact's layout (the registered kinds: point com.intellij.packaging.elementType). */
public class PackagingElementType<E extends PackagingElement<?>> {
  public static final com.intellij.openapi.extensions.ExtensionPointName<PackagingElementType> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.packaging.elementType", PackagingElementType.class);

  private final String myId;
  private final String myPresentableName;

  public PackagingElementType() {
    this(null, null);
  }

  protected PackagingElementType(String id, String presentableName) {
    myId = id;
    myPresentableName = presentableName;
  }

  /** The registered kind of the class. */
  public static <T extends PackagingElementType<?>> T getInstance(Class<T> typeClass) {
    for (PackagingElementType<?> type : EP_NAME.getExtensionList()) {
      if (typeClass.isInstance(type)) return typeClass.cast(type);
    }
    return null;
  }

  public String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public javax.swing.Icon getCreateElementIcon() {
    return null;
  }

  /**
   * The stub gives fixed answers here and below (false, an empty list, null) for every kind,
   * whereas in the platform each kind defines these itself.
   */
  public boolean canCreate(com.intellij.packaging.ui.ArtifactEditorContext context, com.intellij.packaging.artifacts.Artifact artifact) {
    return false;
  }

  public java.util.List<? extends E> chooseAndCreate(com.intellij.packaging.ui.ArtifactEditorContext context,
                                                     com.intellij.packaging.artifacts.Artifact artifact, CompositePackagingElement<?> parent) {
    return java.util.List.of();
  }

  public E createEmpty(com.intellij.openapi.project.Project project) {
    return null;
  }
}
