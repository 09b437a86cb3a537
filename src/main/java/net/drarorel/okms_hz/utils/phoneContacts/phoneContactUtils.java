/*
 * Reads every phone-number row from the contacts provider into a list of name and number pairs.
 */
package net.drarorel.okms_hz.utils.phoneContacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number).
 */
public class phoneContactUtils {

    public static List<MyContacts> getAllContacts(Context context) {
        List<MyContacts> list = new ArrayList<>();
        // Each row is one phone number, so a contact with two numbers appears twice; the
        // projection puts the name in column 0 and the number in column 1.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            // A null cursor gives an empty list, not null.
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MyContacts contact = new MyContacts();
                contact.setName(cursor.getString(0));
                contact.setPhone(cursor.getString(1));
                list.add(contact);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
