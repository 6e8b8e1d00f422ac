// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.project.Project;

public class FileTemplateManager {
  /** The manager of the default project's templates. */
  public static FileTemplateManager getDefaultInstance() {
    return new FileTemplateManager();
  }

  public static FileTemplateManager getInstance(Project project) {
    return new FileTemplateManager();
  }

  /** The code template of that name: the text of the plug-ins' resource fileTemplates/code/NAME.ft, else the J2EE template's. */
  public FileTemplate getCodeTemplate(String templateName) {
    try (java.io.InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/code/" + templateName + ".ft")) {
      if (in != null) return new TextTemplate(templateName, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException ignored) {
    }
    return getJ2eeTemplate(templateName);
  }

  /** The template of that name: the text of the plug-ins' resource fileTemplates/j2ee/NAME.ft, else empty. */
  public FileTemplate getJ2eeTemplate(String templateName) {
    String text;
    try (java.io.InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/j2ee/" + templateName + ".ft")) {
      text = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      text = "";
    }
    return new TextTemplate(templateName, text);
  }

  /** A named template whose text can be set; a clone has its own text. */
  private static final class TextTemplate implements FileTemplate {
    private final String myName;
    private String myText;

    TextTemplate(String name, String text) {
      myName = name;
      myText = text;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public String getText() {
      return myText;
    }

    @Override
    public void setText(String text) {
      myText = text;
    }

    @Override
    public FileTemplate clone() {
      return new TextTemplate(myName, myText);
    }
  }

  /** The properties every template gets (the stand-in has none of its own). */
  public java.util.Properties getDefaultProperties() {
    return new java.util.Properties();
  }

  /** The internal template of that name: the text of the plug-ins' resource fileTemplates/internal/NAME.ft, else empty. */
  public FileTemplate getInternalTemplate(String templateName) {
    String text;
    try (java.io.InputStream in = FileTemplateManager.class.getClassLoader().getResourceAsStream("fileTemplates/internal/" + templateName + ".ft")) {
      text = in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (java.io.IOException e) {
      text = "";
    }
    return new TextTemplate(templateName, text);
  }
}
