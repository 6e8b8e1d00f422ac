// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

public class StdFileTypes {
  public static final com.intellij.openapi.fileTypes.LanguageFileType JAVA = new SourceFileType("JAVA");
  /** The XML file type (the one files of the xml extension have). */
  public static final FileType XML = com.intellij.ide.highlighter.XmlFileType.INSTANCE;
  public static final FileType CLASS = new LanguageFileType("CLASS");

  private static class LanguageFileType implements FileType {
    private final String name;
    private final Language language;

    LanguageFileType(String name) {
      this.name = name;
      this.language = new Language(name) {};
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public Language getLanguage() {
      return language;
    }
  }

  public static final com.intellij.openapi.fileTypes.FileType JSPX = new LanguageFileType("JSPX");
  public static final com.intellij.openapi.fileTypes.LanguageFileType JSP = new SourceFileType("JSP");
  public static final com.intellij.openapi.fileTypes.FileType XHTML = new LanguageFileType("XHTML");

  public static final com.intellij.openapi.fileTypes.FileType HTML = new LanguageFileType("HTML");

  /** A file type of source text in a language of its own (as the host's Java and JSP types are). */
  private static class SourceFileType extends com.intellij.openapi.fileTypes.LanguageFileType {
    private final String name;

    SourceFileType(String name) {
      super(new Language(name) {});
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }
  }
}
