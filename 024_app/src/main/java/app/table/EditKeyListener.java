/*
 * Key listener that ends an inline edit when the editor's edit key is released, then detaches
 * itself once the editor is no longer active.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EditKeyListener implements KeyListener {

   private final InlineEditor owner;

   EditKeyListener(InlineEditor owner) {
      this.owner = owner;
   }

   public void keyTyped(KeyEvent event) {
   }

   public void keyPressed(KeyEvent event) {
   }

   public void keyReleased(KeyEvent event) {
      if(this.owner.isActive() && event.getKeyCode() == this.owner.editKey) {
         this.owner.finish();
      }

      // This check runs after finish, so the same key release also detaches the listener.
      if(!this.owner.isActive()) {
         this.owner.component.removeKeyListener(this);
         this.owner.listener = null;
      }

   }
}
