/*
 * Takes its types, limit and listener from the static fields that SelectionCreator sets before
 * forResult.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Matisse's picker screen: lists by name the images of the chosen types in the
 * device's Pictures and DCIM folders (list id android.R.id.list). Each tap adds the image to the
 * selection and tells the selection listener; once maxSelectable images are picked the screen
 * returns them (Activity.RESULT_OK). Back returns nothing.
 */
public class MatisseActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // Only each folder's top level is listed, so images in subfolders are missed; Matisse
            // itself queries MediaStore for the device's images.
            File[] found = Environment.getExternalStoragePublicDirectory(dir).listFiles();
            if (found == null) {
                continue;
            }
            for (File f : found) {
                if (f.isFile() && accepted(f.getName())) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> pick(files.get(position)));
        setContentView(list);
    }

    private boolean accepted(String name) {
        for (MimeType type : SelectionCreator.mimeTypes) {
            if (type.matches(name)) {
                return true;
            }
        }
        return false;
    }

    private void pick(File file) {
        uris.add(Uri.fromFile(file));
        paths.add(file.getAbsolutePath());
        if (SelectionCreator.onSelectedListener != null) {
            SelectionCreator.onSelectedListener.onSelected(uris, paths);
        }
        if (uris.size() >= SelectionCreator.maxSelectable) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris);
            data.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
