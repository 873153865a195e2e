/*
 * Lists the cached services of one label, the "service" extra, which is also the title.
 */
package com.dorteren.smartinsta.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.PreferenceStore;
import com.dorteren.smartinsta.Model.ItemModel;
import com.social.follower.app.android.R;

import java.util.ArrayList;

public class Services2Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services2);
        String service = getIntent().getStringExtra("service");
        ((TextView) findViewById(R.id.tvTitle)).setText(service);
        ArrayList<String> names = new ArrayList<>();
        // Keeps the names of the cached items whose category text contains the label as a
        // substring; for example, "Like" matches "Instagram Like". Items with a null category are
        // skipped.
        for (ItemModel item : new PreferenceStore(this).getItems()) {
            if (item.getCategory() != null && item.getCategory().contains(service)) {
                names.add(item.getName());
            }
        }
        ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
