// Stand-in for EasySideBar (com.esaysidebar), a city chooser library that no registry serves: the
// list of cities (the level-3-and-below entries of the app's asset area.json, by short name),
// under the present city; a tap answers RESULT_OK with the city as the extra "selected".
package com.esaysidebar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.esaysidebar.bean.CitySortModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortCityActivity extends Activity {
    public static final String EXTRA_CURRENT = "current";
    public static final String EXTRA_SELECTED = "selected";

    private final List<CitySortModel> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCities();
        ListView list = new ListView(this);
        CitySortModel current = getIntent().getParcelableExtra(EXTRA_CURRENT);
        if (current != null && current.getName() != null) {
            TextView header = new TextView(this);
            header.setText(current.getName());
            list.addHeaderView(header, null, false);
        }
        List<String> names = new ArrayList<>();
        for (CitySortModel city : cities) {
            names.add(city.getName());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - list.getHeaderViewsCount();
            if (index >= 0 && index < cities.size()) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED, cities.get(index)));
                finish();
            }
        });
        setContentView(list);
    }

    private void loadCities() {
        try (InputStream in = getAssets().open("area.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray areas = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                if (area.optInt("level") > 2) {
                    CitySortModel city = new CitySortModel();
                    city.setName(area.optString("name"));
                    city.setShortName(area.optString("shortName", area.optString("name")));
                    city.setCode(area.optString("code"));
                    city.setParentCode(area.optString("parentCode"));
                    cities.add(city);
                }
            }
        } catch (Exception e) {
            // without the area list there is no city to offer
        }
        Collections.sort(cities, (a, b) -> String.valueOf(a.getShortName()).compareTo(String.valueOf(b.getShortName())));
    }
}
