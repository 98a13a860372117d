/*
 * A dialog that browses folders from the start folder and returns a file in the shown folder,
 * named from the text field. Tapping a row opens that folder, or the parent for "..". Save checks
 * the name, adds the extension from the "extension" argument when missing, and hands the file to
 * the hosting activity through selectFile, which also dismisses. The file is neither created nor
 * checked here.
 */
package com.draletor.ariana.filedialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.draletor.ariana.R;
import com.draletor.ariana.customView.CToast;

import java.io.File;

/**
 * Picks a folder and a file name to save to. The extension is added to the name when missing.
 */
public class SaveFileDialog extends FileDialog {

    /**
     * The empty public constructor lets the framework recreate the fragment.
     */
    public SaveFileDialog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_file, container, false);
        tvCurrentFolder = view.findViewById(R.id.tv_current_folder);
        final EditText edtFileName = view.findViewById(R.id.edt_file_name);
        ListView lstFolders = view.findViewById(R.id.lst_folders);

        folderAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, folderNames);
        lstFolders.setAdapter(folderAdapter);
        lstFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openFolder(position);
            }
        });
        // Must come after the adapter and tvCurrentFolder are set, because openFolder writes to
        // both.
        openFolder(getStartFolder());

        view.findViewById(R.id.btn_save_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtFileName.getText().toString().trim();
                // A blank name only shows a toast and keeps the dialog open.
                if (name.isEmpty()) {
                    CToast.setToast(getActivity(), getString(R.string.pages_file_name_empty));
                    return;
                }
                String extension = "." + getExtension();
                // The comparison ignores the name's case, so "Song.MP3" with extension "mp3" is
                // kept as is, while "song" becomes "song.mp3".
                if (!name.toLowerCase().endsWith(extension)) {
                    name += extension;
                }
                selectFile(new File(currentFolder, name));
            }
        });

        view.findViewById(R.id.btn_cancel_save_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
