// Stand-in for the luminous image picker's CustomGalleryActivity (com.luminous.pick), which no
// registry serves: lists the image files under the device's Pictures and DCIM folders, newest
// first, and returns the tapped one's path as extra "single_path".
package com.luminous.pick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<File> images = new ArrayList<File>();
		// Walks two folders for image files; the luminous picker instead queries MediaStore for
		// images.
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
		Collections.sort(images, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> names = new ArrayList<String>();
		for (File f : images) {
			names.add(f.getName());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("single_path", images.get(position).getAbsolutePath()));
				finish();
			}
		});
		if (images.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("没有图片");
			setContentView(empty);
		} else {
			setContentView(list);
		}
	}

	private static void collect(File dir, List<File> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				collect(f, out);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				out.add(f);
			}
		}
	}
}
