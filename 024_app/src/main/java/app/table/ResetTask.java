/*
 * Closes the owning menu of its MenuCloseListener, and clears that owner's active entry, only when
 * that entry is this task and ActiveMenu reports the owner not busy.
 */
package app.table;

class ResetTask implements Runnable
{
    private final MenuCloseListener owner;

    ResetTask(MenuCloseListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        boolean isActive = ActiveMenu.get(MenuCloseListener.getOwner(owner)) == this;

        if (isActive && !ActiveMenu.isBusy(MenuCloseListener.getOwner(owner)))
        {
            ActiveMenu.set(MenuCloseListener.getOwner(owner), null);
            MenuCloseListener.getOwner(owner).close();
        }
    }
}
