package com.intellij.database.script.generator;

import com.intellij.database.util.Casing;

import com.intellij.database.DbmsExtension;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A DBMS's rules for writing names into scripts: quoting and unquoting identifiers. */
public interface NamingService {
  /** The providers, registered per DBMS under {@code com.intellij.database.namingService}. */
  DbmsExtension<Provider> EP = new DbmsExtension<>("com.intellij.database.namingService");

  /** Whether the name is written in quotes. */
  boolean isQuoted(@NotNull String name);

  /** The name without its quotes; a name that is not quoted as it is. */
  @NotNull String unquoteIdentifier(@NotNull String name);

  /** The name in quotes. */
  @NotNull String enquoteName(@NotNull String name);

  /** How this DBMS treats the case of plain and of quoted names. */
  @NotNull Casing getDefaultCasing();

  /** Whether the name may be written without quotes; where {@code strict}, a reserved word may not. */
  boolean isPlain(@NotNull String name, boolean strict);

  /** The name as a script writes it; {@code plain} where it may stand without quotes when its form allows. */
  @NotNull String nameToScript(@NotNull String name, boolean plain);

  /** The characters that open a quoted name, the one this DBMS writes first. */
  default @NotNull String openQuotes() {
    return "\"";
  }

  /** The characters that close a quoted name, each at the place of the one it closes in {@link #openQuotes()}. */
  default @NotNull String closeQuotes() {
    return "\"";
  }

  /** The character that closes the quotes this DBMS writes. */
  default char closeQuote() {
    return closeQuotes().charAt(0);
  }

  /** The character that closes what {@code open} opens; null where it opens no quoted name. */
  default @Nullable Character closeQuote(char open) {
    int i = openQuotes().indexOf(open);
    return i < 0 ? null : closeQuotes().charAt(i);
  }

  /** The name in the quotes that the priority prefers among this DBMS's; with no priority, or none it takes, as {@link #enquoteName(String)}. */
  default @NotNull String enquoteName(@NotNull String name, @Nullable QuotesPriority priority) {
    char open = priority == null ? 0 : priority.choose(openQuotes());
    Character close = open == 0 ? null : closeQuote(open);
    if (close == null) return enquoteName(name);
    return open + name.replace(String.valueOf(close), String.valueOf(close) + close) + close;
  }

  /** As {@link #nameToScript(String, boolean)}, a quoted result in the quotes that the priority prefers. */
  default @NotNull String nameToScript(@NotNull String name, boolean plain, @Nullable QuotesPriority priority) {
    String script = nameToScript(name, plain);
    return priority != null && isQuoted(script) ? enquoteName(unquoteIdentifier(script), priority) : script;
  }

  /** The quote characters a user prefers, in order (the SQL code style's quotation setting). */
  final class QuotesPriority {
    private final String myOrder;

    public QuotesPriority(@NotNull String order) {
      myOrder = order;
    }

    /** The first preferred character among those given; 0 where none is. */
    public char choose(@NotNull String available) {
      for (int i = 0; i < myOrder.length(); i++) {
        if (available.indexOf(myOrder.charAt(i)) >= 0) return myOrder.charAt(i);
      }
      return 0;
    }
  }

  /** Gives the naming service for a model and its database (either may be missing). */
  interface Provider {
    @NotNull NamingService getNamingService(@Nullable BasicModel model, @Nullable BasicDatabase database);
  }
}
