// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.serialization.artifact;

/** The stored form of an artifact: its name, type, output path and layout's root element. */
public class ArtifactState {
  private String myName;
  private String myArtifactType;
  private String myOutputPath;
  private org.jdom.Element myRootElement;

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getArtifactType() {
    return myArtifactType;
  }

  public void setArtifactType(String artifactType) {
    myArtifactType = artifactType;
  }

  public String getOutputPath() {
    return myOutputPath;
  }

  public void setOutputPath(String outputPath) {
    myOutputPath = outputPath;
  }

  public org.jdom.Element getRootElement() {
    return myRootElement;
  }

  public void setRootElement(org.jdom.Element rootElement) {
    myRootElement = rootElement;
  }
}
