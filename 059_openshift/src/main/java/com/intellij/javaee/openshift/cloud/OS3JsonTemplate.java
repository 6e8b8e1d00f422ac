/*
 * Jackson binding for a template document that reads only the kind, the metadata name and the
 * parameters, ignoring every other field at both levels.
 */
package com.intellij.javaee.openshift.cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

 @JsonIgnoreProperties(ignoreUnknown = true)
public class OS3JsonTemplate {
  @JsonProperty("kind")
  private String myKind;

  @JsonProperty("metadata")
  private Meta myMeta;

  /**
   * Stays null when the document has no parameters key, so callers see null, not an empty list.
   */
  @JsonProperty("parameters")
  private List<OS3TemplateParameterDefinitionImpl> myParameters;

  public String getKind() {
    return myKind;
  }
  public Meta getMeta() {
    return myMeta;
  }
  public List<OS3TemplateParameterDefinitionImpl> getParameters() {
    return myParameters;
  }

  /**
   * Nested metadata object; only its name is bound, and ignoreUnknown drops every other metadata
   * field.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Meta {
    @JsonProperty("name")
    private String myName;
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }
  }
}
