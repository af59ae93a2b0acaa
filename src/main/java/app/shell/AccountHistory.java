/*
 * Remembers on the device what the login forms offer again: the MG accounts with their passwords,
 * the email addresses used, and the last account that logged in, most recent first. Also small
 * flags kept in named preference files, and the Facebook friends already invited.
 */
package app.shell;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.info.SavedAccount;

public class AccountHistory {
    private static final String FILE = "sm_account_history";
    private static final String MG_ACCOUNTS = "mg_accounts";
    private static final String EMAIL_ACCOUNTS = "email_accounts";
    private static final String LAST_ACCOUNT = "last_account";
    private static final String INVITEES = "fb_invitees";

    private static SharedPrefsStore store() {
        return SharedPrefsStore.getInstance();
    }

    private static JSONObject toJson(SavedAccount account) throws JSONException {
        return new JSONObject().put("account", account.getAccount())
                .put("username", account.getUsername()).put("password", account.getPassword());
    }

    private static SavedAccount fromJson(JSONObject json) {
        return new SavedAccount(json.optString("account"), json.optString("username"), json.optString("password"));
    }

    private static List<SavedAccount> readList(Context context, String key) {
        List<SavedAccount> accounts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store().getString(context, FILE, key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                accounts.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private static void writeList(Context context, String key, List<?> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (Object account : accounts) {
                array.put(toJson((SavedAccount) account));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        store().putString(context, FILE, key, array.toString());
    }

    /** Puts the account first in the list under key, replacing an older entry for it. */
    private static void addFirst(Context context, String key, SavedAccount account) {
        List<SavedAccount> accounts = readList(context, key);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getAccount().equals(account.getAccount())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, account);
        writeList(context, key, accounts);
    }

    private static void setLast(Context context, SavedAccount account) {
        try {
            store().putString(context, FILE, LAST_ACCOUNT, toJson(account).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** An MG account and its password, after it logged in, registered or was bound. */
    public static void save(Context context, String account, String password) {
        SavedAccount saved = new SavedAccount(account, account, password);
        addFirst(context, MG_ACCOUNTS, saved);
        setLast(context, saved);
    }

    public static void save(Context context, String file, String key, long value) {
        store().put(context, file, key, value);
    }

    public static void save(Context context, String file, String key, boolean value) {
        store().put(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key) {
        return store().getBoolean(context, file, key, false);
    }

    public static void putValue(Context context, String file, String key, Object value) {
        store().put(context, file, key, value);
    }

    /** The saved MG accounts, most recent first. */
    public static List loadAccounts(Context context) {
        return readList(context, MG_ACCOUNTS);
    }

    /** The email addresses used to log in, most recent first. */
    public static List<SavedAccount> getAccounts(Context context) {
        return readList(context, EMAIL_ACCOUNTS);
    }

    /** The account that logged in last; empty names when none has. */
    public static SavedAccount getLastAccount(Context context) {
        try {
            return fromJson(new JSONObject(store().getString(context, FILE, LAST_ACCOUNT, "{}")));
        } catch (JSONException e) {
            return new SavedAccount("", "", "");
        }
    }

    public static void saveAccount(Context context, String loginAccount, String sessionKey, String username) {
        setLast(context, new SavedAccount(loginAccount, username, ""));
    }

    public static void saveEmailAccount(Context context, String email) {
        addFirst(context, EMAIL_ACCOUNTS, new SavedAccount(email, email, ""));
    }

    public static void saveAccountList(Context context, List accounts) {
        writeList(context, MG_ACCOUNTS, accounts);
    }

    public static void removeAccount(Context context, String account) {
        List<SavedAccount> accounts = readList(context, EMAIL_ACCOUNTS);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).getAccount().equals(account)) {
                accounts.remove(i);
            }
        }
        writeList(context, EMAIL_ACCOUNTS, accounts);
    }

    /**
     * Records the friends a Facebook invite went to, with today's date, and returns how many of
     * them had not been invited yet today.
     */
    public static int recordInvitees(Context context, List<String> recipients) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = format.format(new Date());
        int count = 0;
        if (recipients != null) {
            for (String recipient : recipients) {
                String last = store().getString(context, INVITEES, recipient, null);
                if (last == null || format.parse(last).before(format.parse(today))) {
                    count++;
                }
                store().putString(context, INVITEES, recipient, today);
            }
        }
        return count;
    }
}
