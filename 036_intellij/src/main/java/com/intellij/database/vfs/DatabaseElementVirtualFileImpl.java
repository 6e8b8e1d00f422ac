package com.intellij.database.vfs;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.sql.SqlFileType;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory file that an editor opens for a database object: the object's source (DDL) for routines and other
 * source objects, or the object itself for a table or view whose data the grid shows. The file keeps the path to its
 * object (data source id, then each object's kind and name), so that it finds the object again in a later model.
 */
public class DatabaseElementVirtualFileImpl extends LightVirtualFile {
  private static final Map<String, DatabaseElementVirtualFileImpl> ourFiles = new ConcurrentHashMap<>();
  private static final Set<ObjectKind> DATA_TABLE_KINDS =
    Set.of(ObjectKind.TABLE, ObjectKind.FOREIGN_TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW);

  private final String myDataSourceId;
  /** From the data source's child down to the object: kind and name of each. */
  private final List<ObjectKind> myKinds;
  private final List<String> myNames;
  private final String myPath;
  private volatile CharSequence myContent = "";
  private volatile int myObjectHash;
  private volatile boolean myBusy;
  private volatile boolean myWritable = true;

  private DatabaseElementVirtualFileImpl(@NotNull String dataSourceId,
                                         @NotNull List<ObjectKind> kinds,
                                         @NotNull List<String> names,
                                         @NotNull String path) {
    super(names.isEmpty() ? dataSourceId : names.get(names.size() - 1),
          isSource(kinds.isEmpty() ? ObjectKind.DATABASE : kinds.get(kinds.size() - 1)) ? SqlFileType.INSTANCE : null, "");
    myDataSourceId = dataSourceId;
    myKinds = kinds;
    myNames = names;
    myPath = path;
  }

  /** The file of the object, made when {@code create} is set and none is there yet; else the existing one or null. */
  @Contract("_, true -> !null")
  public static @Nullable DatabaseElementVirtualFileImpl findFile(@NotNull DbElement element, boolean create) {
    List<ObjectKind> kinds = new ArrayList<>();
    List<String> names = new ArrayList<>();
    DbDataSource dataSource = element.getDataSource();
    for (DbElement cur = element; cur != null && cur != dataSource && !(cur instanceof DbDataSource); cur = cur.getParent()) {
      kinds.add(cur.getKind());
      names.add(cur.getName());
    }
    Collections.reverse(kinds);
    Collections.reverse(names);
    String id = Objects.toString(dataSource.getUniqueId(), "");
    StringBuilder sb = new StringBuilder(id);
    for (String name : names) sb.append('/').append(escape(name));
    if (!kinds.isEmpty()) sb.append(':').append(kinds.get(kinds.size() - 1).name());
    String path = sb.toString();
    if (!create) return ourFiles.get(path);
    return ourFiles.computeIfAbsent(path, p -> new DatabaseElementVirtualFileImpl(id, List.copyOf(kinds), List.copyOf(names), p));
  }

  /** A name as it stands in a file's path: the path's separators and the escape sign are written as %XX. */
  public static @NotNull String escape(@NotNull String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '%' || c == '/' || c == ':' || c == '\\') sb.append('%').append(String.format("%02X", (int)c));
      else sb.append(c);
    }
    return sb.toString();
  }

  /**
   * The title of the file's editor tab: the object's name, qualified by its parents' names when {@code qualified},
   * with the data source's name when {@code withDataSource}.
   */
  public static @NotNull String getEditorTabTitleImpl(@Nullable Project project,
                                                      @NotNull DatabaseElementVirtualFileImpl file,
                                                      boolean qualified,
                                                      boolean withDataSource) {
    String title = qualified ? String.join(".", file.myNames) : file.getName();
    if (withDataSource && project != null) {
      DbDataSource dataSource = file.findDataSource(project);
      if (dataSource != null) title += " [" + dataSource.getName() + "]";
    }
    return title;
  }

  /** A table or view (the kinds whose data the grid shows) has no source file; every other object has. */
  private static boolean isSource(@NotNull ObjectKind kind) {
    return !DATA_TABLE_KINDS.contains(kind);
  }

  public @NotNull String getDataSourceId() {
    return myDataSourceId;
  }

  public @NotNull ObjectKind getObjectKind() {
    return myKinds.isEmpty() ? ObjectKind.DATABASE : myKinds.get(myKinds.size() - 1);
  }

  /** A database object's file is valid while it is kept (the stand-in's base answers false). */
  @Override
  public boolean isValid() {
    return true;
  }

  /** Whether the file holds the object's source text; a table or view's file shows its data instead. */
  public boolean isSource() {
    return isSource(getObjectKind());
  }

  public @Nullable DbDataSource findDataSource(@NotNull Project project) {
    return DbPsiFacade.getInstance(project).findDataSource(myDataSourceId);
  }

  /** The object in the project's current model, found by kind and name from the data source down. */
  public @Nullable DbElement findElement(@NotNull Project project) {
    DasObject cur = findDataSource(project);
    for (int i = 0; cur != null && i < myNames.size(); i++) {
      String name = myNames.get(i);
      DasObject next = null;
      for (DasObject child : cur.getDasChildren(myKinds.get(i))) {
        if (name.equals(child.getName())) {
          next = child;
          break;
        }
      }
      cur = next;
    }
    return cur instanceof DbElement ? (DbElement)cur : null;
  }

  public @NotNull String getPresentableName() {
    return getName();
  }

  @Override
  public String getPath() {
    return myPath;
  }

  @Override
  public String getUrl() {
    return "db://" + myPath;
  }

  @Override
  public CharSequence getContent() {
    return myContent;
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(myContent.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** The object's source as loaded, with the hash of the object that it was loaded from. */
  public void setContent(@NotNull CharSequence content, int objectHash) {
    myContent = content;
    myObjectHash = objectHash;
    Document document = FileDocumentManager.getInstance().getCachedDocument(this);
    if (document != null) document.setText(content);
  }

  public int getObjectHash() {
    return myObjectHash;
  }

  /** Whether the user changed the text since it was loaded. */
  public boolean isModifiedByUser() {
    Document document = FileDocumentManager.getInstance().getCachedDocument(this);
    return document != null && !document.getText().contentEquals(myContent);
  }

  public boolean isBusy() {
    return myBusy;
  }

  public void setBusy(boolean busy) {
    myBusy = busy;
  }

  public boolean isWritable() {
    return myWritable;
  }

  public void setWritableInner(boolean writable) {
    myWritable = writable;
  }
}
