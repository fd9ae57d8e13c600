/*
 * Stand-in for the Pix image picker: its own small activity, started for the options' request
 * code, that lists the image files in the device's picture folders (and the options' folder) and
 * returns the one tapped as a path in the list under IMAGE_RESULTS.
 */
package com.fxn.pix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Unlike the library, whose picker opens a camera view with a gallery strip, this stub has no
 * camera and returns exactly one tapped path, whatever count the options ask for.
 */
public class Pix extends Activity {
    public static final String IMAGE_RESULTS = "image_results";

    public static void start(Activity activity, Options options) {
        Intent intent = new Intent(activity, Pix.class).putExtra("options", options);
        activity.startActivityForResult(intent, options.requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Options options = (Options) getIntent().getSerializableExtra("options");
        ArrayList<String> images = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (File folder : new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                new File(root, options == null ? "" : options.path)}) {
            collect(folder, images);
        }
        Collections.sort(images);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, images));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(images.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(IMAGE_RESULTS, picked));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File folder, ArrayList<String> images) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) collect(file, images);
            else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) && !images.contains(file.getPath()))
                images.add(file.getPath());
        }
    }
}
