// Stand-in for ChooserDialog (com.obsez.android.lib.filechooser), which the package registry does
// not serve. Written for this project from AdditionalInfoActivity: a dialog that lists the device
// storage and hands the chosen path and file to the listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    /** Hears the chosen file as a path and as a File. */
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private final List<String> suffixes = new ArrayList<>();
    private Result result;
    private DialogInterface.OnCancelListener onCancelListener;
    private File root;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /**
     * @param dirOnly     unused: the caller picks files and passes false
     * @param allowHidden unused: the caller passes false, and hidden entries are not listed
     * @param suffixes    list only files with one of these extensions (all files when none)
     */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.suffixes.clear();
        for (String suffix : suffixes) {
            this.suffixes.add(suffix.toLowerCase(Locale.ROOT));
        }
        return this;
    }

    public ChooserDialog withChosenListener(Result listener) {
        result = listener;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    /** Makes the dialog over the root of the device storage. */
    public ChooserDialog build() {
        root = Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        dialog = new AlertDialog.Builder(context)
                .setTitle(root.getAbsolutePath())
                .setAdapter(adapter, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(onCancelListener)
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
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    private void choose(File file) {
        if (result != null) {
            result.onChoosePath(file.getAbsolutePath(), file);
        }
    }

    private void open(File folder) {
        dialog.setTitle(folder.getAbsolutePath());
        entries.clear();
        adapter.clear();
        if (!folder.equals(root)) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory() || matches(child)) {
                entries.add(child);
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
    }

    private boolean matches(File file) {
        if (suffixes.isEmpty()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && suffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
