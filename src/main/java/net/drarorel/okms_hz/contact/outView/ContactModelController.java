/*
 * Lazily creates a single shared ContactModelController with double-checked locking; the private
 * constructor leaves getInstance as the only way to obtain it.
 */
package net.drarorel.okms_hz.contact.outView;

public class ContactModelController {
    /**
     * Volatile ensures threads reading outside the lock see a fully constructed instance.
     */
    private static volatile ContactModelController mContactController;
    private ContactModelController() {

    }

    public static ContactModelController getInstance(){
        if (mContactController == null){
            synchronized (ContactModelController.class){
                if (mContactController == null){
                    mContactController = new ContactModelController();
                }
            }
        }
        return mContactController;
    }
}
