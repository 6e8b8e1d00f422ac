// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

public class FileTypeManager extends FileTypeRegistry {
  private static final FileTypeManager instance = new FileTypeManager();

  public static FileTypeManager getInstance() {
    return instance;
  }

  /** The registered file type of that name. */
  /** Whether the file is one the host ignores (the stand-in ignores none). */
  public boolean isFileIgnored(com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** Whether files of the name are ignored; the stand-in ignores none. */
  public boolean isFileIgnored(String name) {
    return false;
  }

  /** The registered file type of the language, else null. */
  public FileType findFileTypeByLanguage(com.intellij.lang.Language language) {
    for (FileType type : getRegisteredFileTypes()) {
      if (type instanceof LanguageFileType lft && lft.getLanguage() == language) return type;
    }
    return null;
  }

  public FileType findFileTypeByName(String name) {
    for (FileType type : getRegisteredFileTypes()) if (name.equals(type.getName())) return type;
    return null;
  }

  /** From now on, files with this extension are of the file type. */
  public void associateExtension(FileType type, String extension) {
    associate(extension, type);
  }

  /** Files whose names the matcher takes are no longer of the file type (the stand-in keeps no whole-name associations). */
  public void removeAssociation(FileType type, FileNameMatcher matcher) {
  }

  /** The platform's file type of that name ("HTML", "XML" and so on): the registered one of that name, else null. */
  public FileType getStdFileType(String fileTypeName) {
    return findFileTypeByName(fileTypeName);
  }
}
