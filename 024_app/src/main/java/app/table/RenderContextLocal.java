/*
 * Gives each thread its own RenderScratch, created on that thread's first access.
 */
package app.table;

    class RenderContextLocal extends ThreadLocal {
        public Object initialValue() {
            return new RenderScratch();
        }
    }
