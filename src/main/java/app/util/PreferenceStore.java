/*
 * The app's stored session: the login token, the cached services with the time they were fetched,
 * the balance, and the values other screens read straight from preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorteren.smartinsta.Model.ItemModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Every instance opens the same "session" file, so stores created on different screens see
        // each other's writes.
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        // apply updates memory at once and the disk in the background, so a getToken right after
        // already returns the new value.
        preferences.edit().putString("token", token).apply();
    }

    public String getToken() {
        // null means nobody is logged in; MainActivity uses this to choose between the login
        // screen and the home screen.
        return preferences.getString("token", null);
    }

    public ArrayList<ItemModel> getItems() {
        // A missing key falls back to "[]" and yields an empty list. A stored "null" would yield
        // null.
        ArrayList<ItemModel> items = new Gson().fromJson(preferences.getString("items", "[]"),
                new TypeToken<ArrayList<ItemModel>>() {}.getType());
        return items;
    }

    public void setItems(ArrayList<ItemModel> items) {
        preferences.edit().putString("items", new Gson().toJson(items)).apply();
    }

    public long getLastUpdate() {
        // 0 until setLastUpdate has been called.
        return preferences.getLong("last_update", 0);
    }

    public void setLastUpdate(long time) {
        preferences.edit().putLong("last_update", time).apply();
    }

    public String getBalance() {
        // Defaults to "0" until a purchase reply has stored a balance.
        return preferences.getString("balance", "0");
    }

    public void setBalance(String balance) {
        preferences.edit().putString("balance", balance).apply();
    }
}
