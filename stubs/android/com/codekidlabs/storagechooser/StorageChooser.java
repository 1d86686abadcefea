// Stand-in for StorageChooser (com.codekidlabs.storagechooser), which the package registry does not
// serve. Written for this project from ProfileActivity and ChooseCvFileSelectListener: a dialog
// that lists the device storage and hands the chosen path to the listener.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StorageChooser {

    /** Kinds of file the chooser lists. */
    public enum FileType {
        IMAGES("jpg", "jpeg", "png", "gif", "bmp", "webp");

        private final List<String> suffixes;

        FileType(String... suffixes) {
            this.suffixes = Arrays.asList(suffixes);
        }

        boolean matches(File file) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            return dot >= 0 && suffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
    }

    /** Hears the absolute path that the user chose. */
    public interface OnSelectListener {
        void onSelect(String path);
    }

    private final Builder config;
    private OnSelectListener onSelectListener;
    private File root;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;
    private TextView pathView;

    private StorageChooser(Builder config) {
        this.config = config;
    }

    /** The listener is read when the user chooses, so it may be set after {@link #show()}. */
    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** Opens the list at the root of the device storage. */
    public void show() {
        Activity activity = config.activity;
        root = Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(titleView())
                .setAdapter(adapter, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            File entry = entries.get(position);
            if (entry.isDirectory()) {
                open(entry);
            } else {
                dialog.dismiss();
                choose(entry);
            }
        });
        open(root);
        dialog.show();
    }

    private void choose(File file) {
        if (onSelectListener != null) {
            onSelectListener.onSelect(file.getAbsolutePath());
        }
    }

    private void open(File folder) {
        pathView.setText(folder.getAbsolutePath());
        entries.clear();
        adapter.clear();
        if (!folder.equals(root)) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory() ? config.allowCustomPath
                        : config.fileType == null || config.fileType.matches(child)) {
                    entries.add(child);
                    adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
    }

    /** The current path and, with the memory bar on, how full the storage is. */
    private LinearLayout titleView() {
        Activity activity = config.activity;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout title = new LinearLayout(activity);
        title.setOrientation(LinearLayout.VERTICAL);
        title.setPadding(pad, pad, pad, pad / 2);
        pathView = new TextView(activity);
        title.addView(pathView);
        if (config.memoryBar) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long total = stat.getTotalBytes();
            long free = stat.getAvailableBytes();
            ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgress(total > 0 ? (int) ((total - free) * 100 / total) : 0);
            title.addView(bar);
            TextView memory = new TextView(activity);
            memory.setText(Formatter.formatShortFileSize(activity, free) + " / "
                    + Formatter.formatShortFileSize(activity, total));
            title.addView(memory);
        }
        return title;
    }

    public static class Builder {
        private Activity activity;
        private boolean allowCustomPath;
        private FileType fileType;
        private boolean memoryBar;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** Accepted for the callers' form; the dialog is hosted by the activity. */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        /** Lets the user open folders below the storage root. */
        public Builder allowCustomPath(boolean allow) {
            allowCustomPath = allow;
            return this;
        }

        /** Accepted for the callers' form; the caller passes "file" and the chooser picks a file. */
        public Builder setType(String type) {
            return this;
        }

        public Builder filter(FileType fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder withMemoryBar(boolean show) {
            memoryBar = show;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
