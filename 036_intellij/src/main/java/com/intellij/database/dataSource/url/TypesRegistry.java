/*
 * Maps URL template parameter types such as "host", "port" or "file" to descriptors that supply a
 * validation regex and build the UI editor for that parameter. The singleton registers the
 * built-in descriptors in its constructor and then adds those contributed through the extension
 * point. Lookups strip a leading "#" before reading the map. getPattern resolves a type and
 * delegates to its descriptor, so an unknown type yields null. Descriptors share
 * BaseTypeDescriptor, whose createField turns the parameter name into a caption before the
 * subclass builds a text field, checkbox, combo box or database editor.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.PatternBuilder;
import com.intellij.database.dataSource.url.template.TextDecomposition;
import com.intellij.database.dataSource.url.ui.CheckBoxParamEditor;
import com.intellij.database.dataSource.url.ui.ComboBoxParamEditor;
import com.intellij.database.dataSource.url.ui.DatabaseParamEditor;
import com.intellij.database.dataSource.url.ui.ParamEditorBase;
import com.intellij.database.dataSource.url.ui.TextParamEditor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.awt.event.FocusListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.database.DatabaseBundle.messageOr;

public final class TypesRegistry implements TextDecomposition.PatternFactory {
  /**
   * Each factory registered here gets a consumer that feeds its descriptors into put during
   * construction.
   */
  private static final ExtensionPointName<TypeDescriptorFactory> EP_NAME =
    ExtensionPointName.create("com.intellij.database.urlParamEditorProvider");

  /**
   * Created eagerly when the class initializes, so the extension point is queried at that moment.
   */
  public static final TypesRegistry INSTANCE = new TypesRegistry();

  @Language("regexp") public static final String HOST_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.]]+";
  /**
   * Up to seven groups of zero to four hex digits, each followed by a colon, then a final group of
   * one to four digits. Empty groups let the "::" compressed form match.
   */
  @Language("regexp") public static final String IPV6_COLON_PATTERN = "(?:\\p{XDigit}{0,4}:){0,7}\\p{XDigit}{1,4}";//fe80:0000:0000:0000:0202:b3ff:fe1e:8329
  //ipv6 pattern shortened - for impl simplicity assume only ipv4 addresses are in "dot-quad" format
  @Language("regexp") public static final String IPV6_DOT_QUAD_PATTERN = "(?:\\p{XDigit}{0,4}:){1,6}\\p{Digit}{1,3}(?:\\.\\p{Digit}{1,3}){3}";
  /**
   * The two alternatives have no enclosing group, so code that concatenates this into a larger
   * regex has to wrap it in parentheses.
   */
  @Language("regexp") public static final String IPV6_PATTERN =
    IPV6_COLON_PATTERN + "|" + IPV6_DOT_QUAD_PATTERN;

  /**
   * The host form contains no colon, so a value with colons can only match through the IPv6
   * branches listed first.
   */
  @Language("regexp")
  public static final String HOST_N_IPV6_PATTERN = IPV6_PATTERN + "|" + HOST_PATTERN;


  /**
   * Excludes ';', '=' and '&', which separate parameters in URLs, so a value stops at the next
   * delimiter.
   */
  @Language("regexp") public static final String PARAMETER_PATTERN = "[^;=&]+";
  /**
   * One to five Unicode digits; the range is not checked, so "99999" matches.
   */
  @Language("regexp") public static final String PORT_PATTERN = "[\\p{N}]{1,5}";
  @Language("regexp") public static final String DB_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+";

  /**
   * Lazily matches characters other than ';', '?' and '&', refusing a leading "//", or else a lone
   * "/". Being lazy, it takes the shortest text that lets the surrounding template still match.
   */
  @Language("regexp") public static final String FILE_PATH_PATTERN = "(?!//)[^;?&]+?|/";
  @Language("regexp") public static final String USER_PATTERN = "[\\p{L}\\p{M}\\p{N}[-_.#+$]]+";
  /**
   * Stops at the characters that delimit credentials and hosts in URLs: & = ; ) / : @.
   */
  @Language("regexp") public static final String PASSWORD_PATTERN = "[^&=;)/:@]+";
  @Language("regexp") public static final String PATH_PATTERN = "(?!//)[^;?&]+?|/";
  @Language("regexp") public static final String IDENTIFIER_PATTERN = "[^&=;)/:@]+";


  /**
   * Keyed by descriptor name; written only through put.
   */
  private final Map<String, TypeDescriptor> myTypes = new HashMap<>();

  /**
   * Built-ins are registered before extensions, so an extension that reuses a built-in name trips
   * the assertion in put.
   */
  private TypesRegistry() {
    put(new TextFieldTypeDescriptor("identifier", IDENTIFIER_PATTERN, message("TypeDescriptor.param.identifier")));
    put(new TextFieldTypeDescriptor("param", PARAMETER_PATTERN, message("TypeDescriptor.param.param")));
    put(new TextFieldTypeDescriptor("user", USER_PATTERN, message("TypeDescriptor.param.user")));
    put(new TextFieldTypeDescriptor("password", PASSWORD_PATTERN, message("TypeDescriptor.param.password")));
    put(new TextFieldTypeDescriptor("host", HOST_PATTERN, message("TypeDescriptor.param.host")));
    put(new TextFieldTypeDescriptor("host_ipv6", HOST_N_IPV6_PATTERN, message("TypeDescriptor.param.host_ipv6")));
    put(new TextFieldTypeDescriptor("ipv6", IPV6_PATTERN, message("TypeDescriptor.param.ipv6")));
    put(new TextFieldTypeDescriptor("port", PORT_PATTERN, message("TypeDescriptor.param.port"), ParamEditor.FieldSize.SMALL));
    put(new DatabaseTypeDescriptor("database", DB_PATTERN, message("TypeDescriptor.param.database")));
    // File parameters get both a chooser for an existing file and a save dialog for creating a new
    // one.
    put(new TextFieldTypeDescriptor("file", FILE_PATH_PATTERN, message("TypeDescriptor.param.file"), ParamEditor.FieldSize.LARGE, getSelectDbAction(true), getCreateDbAction()));
    put(new TextFieldTypeDescriptor("path", PATH_PATTERN, message("TypeDescriptor.param.path"), ParamEditor.FieldSize.LARGE, getSelectDbAction(false)));
    // This chooser accepts a file or a folder and can fill two properties at once.
    put(new TextFieldTypeDescriptor("path_db", PATH_PATTERN, message("TypeDescriptor.param.path_db"), ParamEditor.FieldSize.LARGE, getSelectDbPathFileAction()));
    // Checked writes "true" and unchecked writes "". Reading treats "true" as checked and "false"
    // or empty text, from the regex "false|", as unchecked.
    put(new TextCBTypeDescriptor("true_box", "true", "", DB_PATTERN, "true", "false|", message("TypeDescriptor.param.true_box")));
    // The empty base regex is normally replaced by a pattern built from the parameter's
    // configuration.
    put(new ComboBoxTypeDescriptor("variants", message("TypeDescriptor.param.variants")));

    for(TypeDescriptorFactory factory: EP_NAME.getExtensions()) {
      factory.createTypeDescriptor(descriptor -> put(descriptor));
    }
  }

  @Override
  public @Nullable Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride) {
    final TypeDescriptor descriptor = get(type);
    // An unknown type gives null instead of throwing, so callers must handle a missing descriptor.
    return descriptor == null? null : descriptor.getPattern(configuration, patternOverride);
  }

  public void put(@NotNull TypeDescriptor desc) {
    // With assertions enabled a duplicate name fails. Without them the later descriptor silently
    // replaces the earlier one.
    final TypeDescriptor prev = myTypes.put(desc.getName(), desc);
    assert prev == null;
  }

  public @Nullable TypeDescriptor get(@NotNull String type) {
    // Makes "#host" and "host" resolve to the same descriptor.
    type = StringUtil.trimStart(type, "#");
    return myTypes.get(type);
  }

  public static AnAction getSelectDbPathFileAction() {
    // Arguments are chooseFiles, chooseFolders, jars, jarsAsFiles, jarContents and multiple, so
    // one file or folder may be picked.
    final FileChooserDescriptor fcd = new FileChooserDescriptor(true, true, false, false, false, false);
    // Files the IDE would normally hide stay visible, since database files may match ignore rules.
    fcd.setHideIgnored(false);
    fcd.setTitle(message("dialog.title.choose.database.file.or.path"));
    return new ParamEditorBase.FMChooseAction(fcd) {
      @Override
      protected void setFile(@NotNull ParamEditorBase editor, @NotNull VirtualFile file) {
        // A folder is handled by the base action, which fills only this editor.
        if (file.isDirectory()) {
          super.setFile(editor, file);
          return;
        }

        // a chosen file sets the path to its folder and the database to its base name
        editor.setText(file.getParent().getPath());
        // Choosing "/data/app.db" sets the editor to "/data" and the "database" property to "app".
        editor.getInterchange().putProperty("database", file.getNameWithoutExtension());
      }
    };
  }

  /**
   * True allows only files to be chosen; false allows only folders.
   */
  public static AnAction getSelectDbAction(boolean isFile) {
    final FileChooserDescriptor fcd = isFile? new FileChooserDescriptor(true, false, false, false, false, false) :
                                      new FileChooserDescriptor(false, true, false, false, false, false);
    fcd.setHideIgnored(false);
    fcd.setTitle(message("dialog.title.choose.database", isFile? message("dialog.title.choose.database.file") : message("dialog.title.choose.database.path")));
    return new ParamEditorBase.FMChooseAction(fcd);
  }

  private static AnAction getCreateDbAction() {
    // Opens a save dialog so the user can name a database file that does not exist yet.
    final FileSaverDescriptor fsd = new FileSaverDescriptor(message("dialog.title.new.database"), message("label.choose.database.file.path.name"));
    return new ParamEditorBase.FMSaveAction(fsd);
  }

  private static class DatabaseTypeDescriptor extends BaseTypeDescriptor {
    DatabaseTypeDescriptor(@NotNull String name, @NotNull String regex, @NlsContexts.Label @NotNull String defaultCaption) {
      super(name, regex, defaultCaption);
    }

    @Override
    protected @NotNull ParamEditor createFieldImpl(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      // The dialect is derived from the driver currently selected in the interchange.
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(DbImplUtil.getDbms(interchange.getDriver()));
      // Dialects that cannot list databases get a plain medium text field in place of the database
      // picker.
      if (!dialect.supportsLoadDatabaseList()) {
        return new TextParamEditor(interchange, formatFieldCaption(caption), ParamEditor.FieldSize.MEDIUM);
      }
      return new DatabaseParamEditor(formatFieldCaption(caption), interchange);
    }

    @Override
    public @NotNull ParamEditor createField(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      // A configuration replaces the caption key and still goes through formatCaption. For
      // example, "schema" is looked up as "TypeDescriptor.param.schema", falling back to "Schema".
      if (configuration != null) caption = configuration;
      return super.createField(caption, configuration, interchange);
    }
  }

  public static abstract class BaseTypeDescriptor implements TypeDescriptor {
    private final String myRegex;
    private final String myName;
    private final @NlsContexts.Label String myDefaultCaption;

    protected BaseTypeDescriptor(@NotNull String name, @NotNull String regex, @NlsContexts.Label @NotNull String defaultCaption) {
      myRegex = regex;
      myName = name;
      myDefaultCaption = defaultCaption;
    }

    @Override
    public @NotNull String getName() {
      return myName;
    }

    /**
     * Field captions end in a colon; the checkbox editor skips this and gets the bare caption.
     */
    protected static @NlsContexts.Label @NotNull String formatFieldCaption(@NlsContexts.Label @NotNull String caption) {
      return caption + ":";
    }

    protected @NlsContexts.Label @NotNull String formatCaption(@NotNull String param) {
      // The parameter named like the descriptor gets the default caption. Any other name is looked
      // up as a message key, falling back to the capitalized name.
      if (param.equals(myName)) return myDefaultCaption;
      return messageOr(getParameterKey(param), StringUtil.capitalize(param));
    }

    public static @NotNull String getParameterKey(@NotNull String param) {
      // Lowercases the name and turns each non-word character into '_'. For example, "Server Name"
      // becomes "TypeDescriptor.param.server_name".
      return "TypeDescriptor.param." + StringUtil.toLowerCase(param).replaceAll("[^\\w]", "_");
    }

    @Override
    public @NotNull ParamEditor createField(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      // Callers pass the raw parameter name; it becomes a display caption before the subclass
      // builds the editor.
      return createFieldImpl(formatCaption(caption), configuration, interchange);
    }

    protected abstract @NotNull ParamEditor createFieldImpl(@NlsContexts.Label @NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange);

    @Override
    public @NotNull Collection<ParamEditor> createSatellites(@NotNull DataInterchange interchange) {
      return Collections.emptyList();
    }

    @Override
    public @NotNull Pattern getPattern(@Nullable String configuration, @Nullable String patternOverride) {
      // An override wins over the descriptor's regex. The result is compiled on every call and is
      // not cached.
      return Pattern.compile(patternOverride != null ? patternOverride : myRegex);
    }
  }

  private static class TextFieldTypeDescriptor extends BaseTypeDescriptor {
    private final ParamEditor.FieldSize myFieldSize;
    private final AnAction[] myActions;

    TextFieldTypeDescriptor(@NotNull String name,
                            @NotNull String regex,
                            @NlsContexts.Label @NotNull String defaultCaption) {
      this(name, regex, defaultCaption, ParamEditor.FieldSize.MEDIUM);
    }

    TextFieldTypeDescriptor(@NotNull String name,
                            @NotNull String regex,
                            @NlsContexts.Label @NotNull String defaultCaption,
                            @NotNull ParamEditor.FieldSize fieldSize,
                            AnAction @NotNull ... actions) {
      super(name, regex, defaultCaption);
      // The same action instances go to every editor this descriptor creates.
      myActions = actions;
      myFieldSize = fieldSize;
    }

    @Override
    protected @NotNull ParamEditor createFieldImpl(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      return new TextParamEditor(interchange, formatFieldCaption(caption), myFieldSize, myActions);
    }
  }

  private static class TextCBTypeDescriptor extends BaseTypeDescriptor {
    private final String myTrueValue;
    private final String myFalseValue;
    private final Pattern myTrueRegexp;
    private final Pattern myFalseRegexp;

    TextCBTypeDescriptor(@NotNull String name,
                         @NotNull String trueValue,
                         @NotNull String falseValue,
                         @NotNull String regex,
                         @NotNull String trueRegex,
                         @NotNull String falseRegex,
                         @NlsContexts.Label @NotNull String defaultCaption) {
      super(name, regex, defaultCaption);
      myTrueValue = trueValue;
      myFalseValue = falseValue;
      // Compiled once here through PatternBuilder rather than Pattern.compile, and shared by every
      // checkbox editor.
      myTrueRegexp = PatternBuilder.compile(trueRegex);
      myFalseRegexp = PatternBuilder.compile(falseRegex);
    }

    @Override
    protected @NotNull ParamEditor createFieldImpl(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      // The caption is passed without formatFieldCaption, so the checkbox label gets no trailing
      // colon.
      return new CheckBoxParamEditor(interchange, caption, myTrueValue, myFalseValue, myTrueRegexp, myFalseRegexp);
    }
  }

  private static class ComboBoxTypeDescriptor extends BaseTypeDescriptor {
    ComboBoxTypeDescriptor(@NotNull String name, @NlsContexts.Label @NotNull String defaultCaption) {
      // An empty regex, since the real pattern comes from the configuration.
      super(name, "", defaultCaption);
    }

    @Override
    protected @NotNull ParamEditor createFieldImpl(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange) {
      return new ComboBoxParamEditor(interchange, formatFieldCaption(caption), configuration);
    }

    @Override
    public @NotNull Pattern getPattern(@Nullable String configuration, @Nullable String patternOverride) {
      // A pattern from the configuration takes priority. The override, or the empty base regex, is
      // used only when the configuration yields none.
      Pattern pattern = ComboBoxParamEditor.getPattern(configuration);
      return pattern == null? super.getPattern(configuration, patternOverride) : pattern;
    }
  }

  public interface TypeDescriptor {
    @NotNull String getName();

    @NotNull ParamEditor createField(@NotNull String caption, @Nullable String configuration, @NotNull DataInterchange interchange);

    /**
     * Extra editors that come with the main field; the base descriptor supplies none.
     */
    @NotNull Collection<ParamEditor> createSatellites(@NotNull DataInterchange interchange);

    /**
     * configuration and patternOverride are both optional; implementations choose how they
     * combine.
     */
    @NotNull Pattern getPattern(@Nullable String configuration, @Nullable String patternOverride);
  }

  public interface ParamEditor extends Disposable {
    @NotNull String getText();

    void setText(@NotNull String text);

    void addFocusListener(@NotNull FocusListener listener);

    @NotNull JComponent getComponent();

    @NlsContexts.Label @Nullable String getCaption();

    FieldSize getFieldSize();

    /**
     * Lets the owner react to edits in the component.
     */
    void setChangeListener(@NotNull Runnable listener);
    JComponent getEditorComponent();

    /**
     * Width hint that descriptors pass to the editor; text fields default to MEDIUM.
     */
    enum FieldSize {
      SMALL, MEDIUM, LARGE
    }
  }

  public interface TypeDescriptorFactory {
    /**
     * Factories push descriptors through the consumer during registry construction. Names must not
     * clash with built-ins or with other factories.
     */
    void createTypeDescriptor(@NotNull Consumer<? super TypeDescriptor> consumer);
  }
}
