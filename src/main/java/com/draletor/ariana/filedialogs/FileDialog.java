package com.draletor.ariana.filedialogs;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Base of the file dialogs: walks the folders, starting at the external storage (or the app's
 * external files folder when that is not writable), and hands the chosen file to the activity,
 * which must implement OnFileSelectedListener. Argument "extension" is the file type, e.g. "mp3".
 */
public abstract class FileDialog extends DialogFragment {

    public interface OnFileSelectedListener {
        void onFileSelected(FileDialog dialog, File file);
    }

    protected File currentFolder;
    protected ArrayList<String> folderNames = new ArrayList<>();
    protected ArrayAdapter<String> folderAdapter;
    protected TextView tvCurrentFolder;

    protected String getExtension() {
        return getArguments().getString("extension");
    }

    protected File getStartFolder() {
        File folder = Environment.getExternalStorageDirectory();
        return folder.canWrite() ? folder : getActivity().getExternalFilesDir(null);
    }

    /**
     * Lists the subfolders of folder, with ".." first when it has a parent.
     */
    protected void openFolder(File folder) {
        currentFolder = folder;
        tvCurrentFolder.setText(folder.getAbsolutePath());
        folderNames.clear();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    folderNames.add(file.getName());
                }
            }
        }
        Collections.sort(folderNames);
        if (folder.getParentFile() != null) {
            folderNames.add(0, "..");
        }
        folderAdapter.notifyDataSetChanged();
    }

    protected void openFolder(int position) {
        String name = folderNames.get(position);
        openFolder("..".equals(name) ? currentFolder.getParentFile() : new File(currentFolder, name));
    }

    protected void selectFile(File file) {
        ((OnFileSelectedListener) getActivity()).onFileSelected(this, file);
        dismiss();
    }
}
