/*
 * Reads the device contacts into a map from each phone number, with whitespace and dashes
 * stripped, to the contact's display name. The whole result is built in a single pass over a
 * content-resolver cursor.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.HashMap;

/**
 * 手机通讯录
 */
public class PhoneUtils {

    /**
     * 读取通讯录：号码(去掉空格和横线) -> 联系人名字；读不到时为空
     */
    public static HashMap<String, String> getContractsInfo(Context context) {
        // Returned as-is when the query yields no cursor, so callers get an empty map rather than
        // null.
        HashMap<String, String> phoneMap = new HashMap<>();
        // The projection fixes the column order: index 0 is the display name and index 1 is the
        // number, which the loop below relies on.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return phoneMap;
        }
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (phone != null) {
                    // Strips every whitespace character and dash, so "12-34 56" becomes "123456".
                    // When two rows normalise to the same number, the later row's name overwrites
                    // the earlier one.
                    phoneMap.put(phone.replaceAll("[\\s-]", ""), cursor.getString(0));
                }
            }
        } finally {
            cursor.close();
        }
        return phoneMap;
    }
}
