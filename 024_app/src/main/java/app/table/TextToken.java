/*
 * Wraps a fixed string and returns it unchanged from toString.
 */
package app.table;

final class TextToken {

   private final String text;

   TextToken(String text) {
      this.text = text;
   }

   public String toString() {
      return this.text;
   }
}
