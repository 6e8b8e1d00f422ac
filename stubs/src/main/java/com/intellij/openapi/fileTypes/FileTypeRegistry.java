// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public class FileTypeRegistry {
  /** Tells a file's type from its first bytes. */
  public interface FileTypeDetector {
    FileType detect(VirtualFile file, com.intellij.openapi.util.io.ByteSequence firstBytes, CharSequence firstCharsIfText);

    default int getDesiredContentPrefixLength() {
      return 1024;
    }
  }

  public static FileTypeRegistry getInstance() {
    return FileTypeManager.getInstance();
  }

  public boolean isFileOfType(VirtualFile file, FileType type) {
    return file.getFileType() == type;
  }

  public FileType getFileTypeByFile(com.intellij.openapi.vfs.VirtualFile file) {
    return getFileTypeByFileName(file.getName());
  }

  public FileType getFileTypeByFileName(CharSequence fileName) {
    return getFileTypeByFileName(fileName.toString());
  }

  public FileType getFileTypeByFileName(String fileName) {
    for (FileType type : getRegisteredFileTypes()) {
      if (host.Registry.fileNames(type).contains(fileName)) return type;
    }
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? UnknownFileType.INSTANCE : getFileTypeByExtension(fileName.substring(dot + 1));
  }

  private final java.util.Map<String, FileType> myExtensionAssociations = new java.util.concurrent.ConcurrentHashMap<>();

  void associate(String extension, FileType type) {
    myExtensionAssociations.put(extension.toLowerCase(java.util.Locale.ROOT), type);
  }

  /** The file type the extension was associated with; else the registered file type whose default extension this is; else the host's own XML type for XML, tag library and XHTML files, and its Java type for .java files, its HTML type for .html and .htm files, its JSON type for .json files, its YAML type for .yaml and .yml files, plain text for .txt files. */
  public FileType getFileTypeByExtension(String extension) {
    FileType associated = myExtensionAssociations.get(extension.toLowerCase(java.util.Locale.ROOT));
    if (associated != null) return associated;
    for (FileType type : getRegisteredFileTypes()) {
      // a type registered for whole file names (tsconfig.json) is found by them, not by its extension
      if (extension.equalsIgnoreCase(type.getDefaultExtension()) && host.Registry.fileNames(type).isEmpty()) return type;
    }
    // XHTML pages are read as XML here (the stand-in has no XHTML type of its own)
    if (extension.equalsIgnoreCase("xml") || extension.equalsIgnoreCase("tld") || extension.equalsIgnoreCase("xhtml")) {
      return com.intellij.ide.highlighter.XmlFileType.INSTANCE;
    }
    if (extension.equalsIgnoreCase("java")) return com.intellij.ide.highlighter.JavaFileType.INSTANCE;
    if (extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("htm")) return com.intellij.ide.highlighter.HtmlFileType.INSTANCE;
    if (extension.equalsIgnoreCase("txt")) return PlainTextFileType.INSTANCE;
    if (extension.equalsIgnoreCase("json")) return com.intellij.json.JsonFileType.INSTANCE;
    if (extension.equalsIgnoreCase("yaml") || extension.equalsIgnoreCase("yml")) return org.jetbrains.yaml.YAMLFileType.YML;
    return UnknownFileType.INSTANCE;
  }

  /** The file types that the descriptors register (as "fileType" or under the host type's name). */
  public FileType[] getRegisteredFileTypes() {
    java.util.List<Object> types = new java.util.ArrayList<>(host.Registry.extensions(FileType.class.getName()));
    types.addAll(host.Registry.extensions("com.intellij.fileType"));
    // and those that the registered file type factories give
    for (Object factory : host.Registry.extensions(FileTypeFactory.class.getName())) {
      if (factory instanceof FileTypeFactory) ((FileTypeFactory)factory).createFileTypes(new FileTypeConsumer() {
        @Override
        public void consume(FileType fileType, String extensions) {
          if (!types.contains(fileType)) types.add(fileType);
        }
      });
    }
    return types.stream().filter(FileType.class::isInstance).toArray(FileType[]::new);
  }
}
