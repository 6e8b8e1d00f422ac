// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ui.packaging;

import com.intellij.packaging.artifacts.ArtifactType;

public class WebApplicationArtifactType extends ArtifactType {
}
