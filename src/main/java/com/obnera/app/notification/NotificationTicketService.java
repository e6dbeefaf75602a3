/*
 * Hands out notification request ids kept in the default SharedPreferences, starting at 1 and
 * stepping by 10 from the last id granted.
 */
package com.obnera.app.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationTicketService {

    private static final String KEY_TICKET = "TICKET";

    private static final int RESERVED_OPERATION_NUMBER = 10;

    public static final int STATE_NEVER_USED = -1;

    private SharedPreferences mPreferences;

    public NotificationTicketService(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    boolean setLastTicketId(int ticketId) {
        // commit writes synchronously and returns whether it succeeded; grantTicket ignores that
        // result.
        return mPreferences.edit()
                .putInt(KEY_TICKET, ticketId)
                .commit();
    }

    public int grantTicket() {
        // With no stored ticket the grant is 1, then 11, 21 and so on, since each grant is saved
        // before it is returned.
        int toGive = getLastTicket() == STATE_NEVER_USED ? 1 : getLastTicket() + RESERVED_OPERATION_NUMBER;
        setLastTicketId(toGive);
        return toGive;
    }

    public int getLastTicket() {
        return mPreferences.getInt(KEY_TICKET, STATE_NEVER_USED);
    }
}
