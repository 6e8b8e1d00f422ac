/*
 * A final immutable token that holds one string and returns it unchanged from toString.
 */
package app.table;

final class StringToken {
  private final String text;

  StringToken(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
