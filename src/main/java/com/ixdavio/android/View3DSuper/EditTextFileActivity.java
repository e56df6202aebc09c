/*
 * Lets the user view and edit a text file one page of rows at a time, while the file's content
 * lives behind NativeBridge calls rather than in this activity. onCreate opens the selected file,
 * or creates a new one, on the native side and records its line count. Each navigation or edit
 * action updates _currentPageStartLine and _totalLineNum and then calls refreshDataList. That call
 * pulls the current window of rows into _items, which the inner adapter draws. Edits go to the
 * native side at once and set the modified flag, and saving writes the native buffer to the
 * current folder and makes that file the selected one.
 */
package com.ixdavio.android.View3DSuper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavio.android.View3DSuper.app.AppRunTimeManager;
import com.ixdavio.android.View3DSuper.data.ATAppDataManager;
import com.ixdavio.common.android.ATDroidUIHelper;
import com.ixdavio.common.android.dialog.IATTextInputEventListener;
import com.ixdavio.common.file.ATFileInfo;
import com.ixdavio.common.file.ATFileUtil;
import com.ixdavio.common.nativebridge.NativeBridge;
import com.ixdavio.common.type.ATSelectionWrapper;
import com.ixdavio.common.util.ATNumberUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditTextFileActivity extends ATListActivity implements
        OnClickListener, OnTouchListener {

    protected static final int MENU_ITEM_ID_SEND_EMAIL = 1;

    protected static final int MENU_ITEM_ID_SAVE = 2;

    protected static final int MENU_ITEM_ID_NEXT_PAGE = 3;

    protected static final int MENU_ITEM_ID_PREVIOUS_PAGE = 4;

    protected static final int MENU_ITEM_ID_MODIFY_ROW = 5;

    protected static final int MENU_ITEM_ID_DELETE_ROW = 6;

    protected static final int MENU_ITEM_ID_SEARCH = 7;

    protected static final int MENU_ITEM_ID_GOTO_ROW = 8;

    protected static final int MENU_ITEM_ID_GOTO_TOP = 9;

    protected static final int MENU_ITEM_ID_GOTO_LAST = 10;

    protected static final int MENU_ITEM_ID_INSERT_ROW_BEFORE = 11;

    protected static final int MENU_ITEM_ID_INSERT_ROW_AFTER = 12;

    protected static final int MENU_ITEM_ID_APPEND_ROW = 13;

    /**
     * Draws _items and is built around that same list object, so after construction _items must be
     * changed in place with clear and addAll, never reassigned.
     */
    private ATTextFileListAdapter _adapter;

    private TextView _fileInfo;

    private Button _btnPrevious;

    private Button _btnNext;

    ProgressDialog _progressDialog = null;

    /**
     * Rows of the visible page, each with a selection flag; indexes are local to the page, so add
     * _currentPageStartLine to get the file row.
     */
    private List<ATSelectionWrapper<String>> _items = null;

    /**
     * Starts as the count returned by the native open call, then is adjusted by hand on every
     * insert and delete, so it must stay in step with each native edit.
     */
    private int _totalLineNum = 0;
    /**
     * Rows requested per page; all the paging and clamping arithmetic below uses this value.
     */
    private int _pageLineNum = 10;
    /**
     * Zero-based file row shown at the top of the page; getDataList clamps it into 0 to
     * _totalLineNum - 1 before each fetch.
     */
    private int _currentPageStartLine = 0;

    /**
     * Set by every edit and cleared by save; it blocks emailing and triggers the warning shown on
     * pause.
     */
    private boolean _isModified = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text_file_panel);

        // With no selected file a new native buffer is created and the counters start at zero;
        // otherwise the selected path is opened and its line count becomes _totalLineNum.
        ATFileInfo selectedFileInfo = AppRunTimeManager
                .instance().getFirstSelectedFile();
        if (selectedFileInfo == null) { // create a new file
            NativeBridge.instance().doTextFileNew();
            _totalLineNum = 0;
            _currentPageStartLine = 0;
        } else {
            _totalLineNum = NativeBridge.instance().doTextFileOpen(
                    selectedFileInfo.getPath());
        }

        // _items is filled before the adapter is built because the adapter constructor hands this
        // list to ArrayAdapter; a null page result leaves it empty.
        List<ATSelectionWrapper<String>> items = getDataList();
        _items = new ArrayList<ATSelectionWrapper<String>>();
        if (items != null) {
            _items.addAll(items);
        }
        _adapter = new ATTextFileListAdapter(this);
        setListAdapter(_adapter);

        // The info label is not filled here; onResume's refresh sets it when the activity is first
        // shown.
        _fileInfo = (TextView) findViewById(R.id.textInfo);
        _btnPrevious = (Button) findViewById(R.id.btn_previous);
        _btnPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPreviousPage();
            }
        });
        _btnNext = (Button) findViewById(R.id.btn_next);
        _btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doNextPage();
            }
        });

    }

    private boolean isFileModified() {
        return _isModified;
    }

    private void setFileModified(boolean modified) {
        _isModified = modified;
    }

    /**
     * Writes the native buffer to a file in the app's current folder. A null name falls back to
     * the selected file's name, or to "tmp.txt" when nothing is selected. The modified flag is
     * cleared before the write, and afterwards the written path becomes the selected file, so
     * later email and save actions use it.
     */
    private void saveFileWithName(String fileName) {
        String usedFileName = fileName;
        if (fileName == null) {
            ATFileInfo currentFile = AppRunTimeManager.instance()
                    .getFirstSelectedFile();
            if (currentFile == null) {
                // we don't expect happen. Just save a file
                usedFileName = "tmp.txt";
            } else {
                usedFileName = currentFile.getName();
            }
        }
        setFileModified(false);

        File currentFolder = ATAppDataManager.instance().getCurrentFolder();
        File newFile = new File(currentFolder, usedFileName);
        NativeBridge.instance().doTextFileSave(newFile.getAbsolutePath());

        ATFileInfo newFileInfo = new ATFileInfo(fileName,
                newFile.getAbsolutePath(), System.currentTimeMillis());
        AppRunTimeManager.instance().setSelectedFile(newFileInfo);
    }

    /**
     * Prompts for a name prefilled with the selected file's name, if any. The listener checks it
     * with ATFileUtil.isValidFileName and only then saves and confirms, so a rejected name leaves
     * the file unsaved and still marked modified.
     */
    private void doSaveAction() {
        ATFileInfo currentFile = AppRunTimeManager.instance()
                .getFirstSelectedFile();
        String suggestedName = null;
        if (currentFile != null) {
            suggestedName = currentFile.getName();
        }

        ATDroidUIHelper.showTextEntryAlert(this, "Please Input File Name",
                "Save", suggestedName, new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        String fileName = input;
                        if (!ATFileUtil.isValidFileName(fileName)) {
                            ATDroidUIHelper.showAlert(
                                    EditTextFileActivity.this, "Error",
                                    "Invalid file name");
                            return;
                        }
                        saveFileWithName(fileName);
                        ATDroidUIHelper.showAlert(EditTextFileActivity.this,
                                "Info", fileName + " was saved successfully.");
                    }
                }, null);
    }

    /**
     * Sharing attaches the file on disk by its path, not the native buffer, so it needs a selected
     * file with no unsaved edits; either failed check shows the same alert.
     */
    private void doEmailAction() {
        ATFileInfo currentFile = AppRunTimeManager.instance()
                .getFirstSelectedFile();
        if (currentFile == null) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please save file first.");
            return;
        }

        if (isFileModified()) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please save file first.");
            return;
        }

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

        File file = new File(currentFile.getPath());

        // This second setType replaces the earlier "text/plain", so the chooser is offered a
        // generic binary type.
        emailIntent.setType("application/octet-stream");

        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                Uri.fromFile(file));

        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }

    /**
     * Moves up one page, clamped at row 0; at the top it does nothing. Example: start 5 with a
     * page of 10 gives -5, clamped to 0.
     */
    private void doPreviousPage() {
        if (_currentPageStartLine > 0) {
            _currentPageStartLine = _currentPageStartLine - _pageLineNum;
            if (_currentPageStartLine < 0) {
                _currentPageStartLine = 0;
            }

            refreshDataList();
        }
    }

    /**
     * Moves down one page but never past the last full page, so the final page shows the last
     * _pageLineNum rows. Example: 25 rows, start 10: 10 < 15, 20 is clamped to 15, showing rows 15
     * to 24. With fewer rows than a page the first test fails and nothing happens.
     */
    private void doNextPage() {
        if (_currentPageStartLine < (_totalLineNum - _pageLineNum)) {
            _currentPageStartLine = _currentPageStartLine + _pageLineNum;
            if (_currentPageStartLine > (_totalLineNum - _pageLineNum)) {
                _currentPageStartLine = _totalLineNum - _pageLineNum;
            }
            // Keeps the start row non-negative whatever the clamp above produced.
            if (_currentPageStartLine < 0) {
                _currentPageStartLine = 0;
            }

            refreshDataList();
        }
    }

    private void doGoToTop() {
        _currentPageStartLine = 0;
        refreshDataList();
    }

    /**
     * Uses the same target as the clamp in doNextPage, total minus page size, or 0 for short
     * files; for example 7 rows gives -3, so 0.
     */
    private void doGoToLast() {
        _currentPageStartLine = _totalLineNum - _pageLineNum;
        if (_currentPageStartLine < 0) {
            _currentPageStartLine = 0;
        }

        refreshDataList();
    }

    /**
     * The prompt is prefilled with the current start row. Input is parsed with -1 as the default,
     * so non-numeric text fails the range check. The accepted range is 0 to _totalLineNum
     * inclusive, and a value equal to the total is pulled back to the last row by getDataList's
     * clamp.
     */
    private void doGoToRow() {

        ATDroidUIHelper.showTextEntryAlert(this,
                "Please Input Row Number", "Row", ""
                        + _currentPageStartLine,
                new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        int rowNumber = ATNumberUtil
                                .parseIntFromString(input, -1);

                        if (rowNumber < 0 || rowNumber > _totalLineNum) {
                            ATDroidUIHelper.showAlert(
                                    EditTextFileActivity.this, "Error",
                                    "Invalid input. Please check.");
                            return;
                        }

                        _currentPageStartLine = rowNumber;
                        refreshDataList();
                    }
                }, null);
    }

    /**
     * Returns the local index of the first selected row on the page, or -1 when none is selected;
     * onListItemClick keeps at most one selected.
     */
    private int getSelectedRow() {
        int rnt = -1;
        if (_items != null) {
            for (int i = 0; i < _items.size(); i++) {
                ATSelectionWrapper<String> item = _items.get(i);
                if (item.isSelected()) {
                    return i;
                }
            }
        }
        return rnt;
    }

    /**
     * Turns a page index into a file row; for example local 3 on a page starting at 20 is file row
     * 23.
     */
    private int getGlobalRowNumberFromLocal(int localRow) {
        return _currentPageStartLine + localRow;
    }

    /**
     * Deletes the selected row natively, then decrements the local count before refreshing,
     * because the refresh clamps against _totalLineNum. The refresh rebuilds every row as a new
     * wrapper.
     */
    private void doDeleteSelectedRow() {
        int selectedLocalRow = getSelectedRow();
        if (selectedLocalRow < 0) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please select a row first in order to delete.");
            return;
        }

        int rowNumber = getGlobalRowNumberFromLocal(selectedLocalRow);

        NativeBridge.instance().doTextFileDelete(rowNumber);
        _totalLineNum--;

        refreshDataList();

        setFileModified(true);

    }

    private void doModifySelectedRow() {
        // Final so the dialog listener can capture it. It is turned into a file row only when the
        // dialog completes, using the start line at that moment.
        final int selectedLocalRow = getSelectedRow();
        if (selectedLocalRow < 0) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please select a row first in order to modify.");
            return;
        }

        // show edit dialog for editing the row
        ATDroidUIHelper.showMultLineTextEntryAlert(this,
                "Please Enter For The Row", "Modify", _items
                        .get(selectedLocalRow).getRealData(),
                new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        if (input == null) {
                            ATDroidUIHelper
                                    .showAlert(EditTextFileActivity.this,
                                            "Error", "Invalid input.");
                            return;
                        }

                        // A modify leaves the row count unchanged, so only the page is refreshed.
                        int rowNumber = getGlobalRowNumberFromLocal(selectedLocalRow);

                        NativeBridge.instance().doTextFileModify(rowNumber,
                                input);

                        refreshDataList();

                        setFileModified(true);
                    }

                }, null);

    }

    /**
     * Inserts before the selection by inserting after the previous file row. With selected file
     * row 23 the insert goes after row 22, and the new line becomes row 23; for file row 0 the
     * native call receives -1.
     */
    private void doInsertBeforeSelectedRow() {
        final int selectedLocalRow = getSelectedRow();
        if (selectedLocalRow < 0) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please select a row first in order to insert.");
            return;
        }

        // show edit dialog for entering the new row
        ATDroidUIHelper.showMultLineTextEntryAlert(this,
                "Please Enter For The Row", "Insert", "",
                new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        if (input == null) {
                            ATDroidUIHelper
                                    .showAlert(EditTextFileActivity.this,
                                            "Error", "Invalid input.");
                            return;
                        }

                        int rowNumber = getGlobalRowNumberFromLocal(selectedLocalRow);

                        NativeBridge.instance().doTextInsertAfterTheRow(
                                rowNumber - 1, input);
                        _totalLineNum++;

                        // When the selection was the page's top row, the page begins one row
                        // earlier. Example: start 20, local 0: the new row is file row 20, start
                        // becomes 19, and it shows at local 1. From start 0 the -1 is clamped back
                        // to 0 by getDataList.
                        if (selectedLocalRow == 0) {
                            _currentPageStartLine--;
                        }
                        refreshDataList();

                        setFileModified(true);
                    }

                }, null);

    }

    /**
     * Inserts directly after the selected file row, so the new line takes the next row number and
     * everything below shifts down by one.
     */
    private void doInsertAfterSelectedRow() {
        final int selectedLocalRow = getSelectedRow();
        if (selectedLocalRow < 0) {
            ATDroidUIHelper.showAlert(this, "Error",
                    "Please select a row first in order to insert.");
            return;
        }

        // show edit dialog for entering the new row
        ATDroidUIHelper.showMultLineTextEntryAlert(this,
                "Please Enter For The Row", "Insert", "",
                new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        if (input == null) {
                            ATDroidUIHelper
                                    .showAlert(EditTextFileActivity.this,
                                            "Error", "Invalid input.");
                            return;
                        }

                        int rowNumber = getGlobalRowNumberFromLocal(selectedLocalRow);

                        NativeBridge.instance().doTextInsertAfterTheRow(
                                rowNumber, input);
                        _totalLineNum++;

                        // If the selection is the last row of a page (local 9 with a page of 10),
                        // the new row would fall just below the page, so the start moves down one.
                        // Example: start 20, local 9: the insert goes after row 29, the new row is
                        // 30, and start 21 shows rows 21 to 30.
                        if (selectedLocalRow >= (_pageLineNum - 1)) {
                            _currentPageStartLine++;
                        }
                        refreshDataList();

                        setFileModified(true);
                    }

                }, null);

    }

    /**
     * Appends after the last row. The native call gets total minus one, which is -1 for an empty
     * file. The page start is then set to the new total minus 6, so the new row appears with a few
     * earlier rows above it.
     */
    private void doAppendRowAtEnd() {

        // show edit dialog for entering the new row
        ATDroidUIHelper.showMultLineTextEntryAlert(this,
                "Please Enter For The Row", "Append", "",
                new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        if (input == null) {
                            ATDroidUIHelper
                                    .showAlert(EditTextFileActivity.this,
                                            "Error", "Invalid input.");
                            return;
                        }

                        // Example: with 30 rows the insert goes after row 29, the total becomes
                        // 31, and start 25 shows rows 25 to 30; a negative start for short files
                        // is clamped to 0 by getDataList.
                        int rowNumber = _totalLineNum - 1;

                        NativeBridge.instance().doTextInsertAfterTheRow(
                                rowNumber, input);
                        _totalLineNum++;

                        _currentPageStartLine = _totalLineNum - 6;

                        refreshDataList();

                        setFileModified(true);
                    }

                }, null);

    }

    /**
     * The native search returns a file row, or a negative value when the keyword is absent; on a
     * hit the page starts at that row.
     */
    private void doSearch() {

        ATDroidUIHelper.showTextEntryAlert(this, "Please Enter Keyword To Search",
                "Case Sensitive", "", new IATTextInputEventListener() {
                    @Override
                    public void doEventAction(String input) {
                        if (input == null) {
                            ATDroidUIHelper.showAlert(
                                    EditTextFileActivity.this, "Error",
                                    "Invalid input.");
                            return;
                        }

                        int rowNumber = NativeBridge.instance()
                                .doTextSearch(input);

                        if (rowNumber < 0) {
                            ATDroidUIHelper.showAlert(
                                    EditTextFileActivity.this, "Info",
                                    "The keyword you entered was not found.");
                        } else {// found it
                            _currentPageStartLine = rowNumber;
                            refreshDataList();
                        }
                    }

                }, null);

    }

    /**
     * Refreshing here fills the page and the info label when the activity first appears and each
     * time it returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshDataList();
    }

    /**
     * Only warns: unsaved edits stay in the native buffer and nothing is written to disk.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFileModified()) {
            Toast.makeText(this, "File was modified but not saved!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any result other than cancelled reloads the current page from the native side.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            refreshDataList();
        }
    }

    /**
     * Clamps the start row, then asks the native side for up to _pageLineNum rows from it. The
     * clamp order matters: for an empty file the first test sets the start to -1 and the second
     * raises it to 0. Returns null when the native call does, otherwise one wrapper per row.
     */
    private List<ATSelectionWrapper<String>> getDataList() {
        List<ATSelectionWrapper<String>> rnt = null;

        if (_currentPageStartLine >= _totalLineNum) {
            _currentPageStartLine = _totalLineNum - 1;
        }
        if (_currentPageStartLine < 0) {
            _currentPageStartLine = 0;
        }

        String[] data = NativeBridge.instance().doTextFileGetData(
                _currentPageStartLine, _pageLineNum);
        if (data == null) {
            return null;
        }

        rnt = new ArrayList<ATSelectionWrapper<String>>();
        for (String row : data) {
            rnt.add(new ATSelectionWrapper<String>(
                    row));
        }

        return rnt;

    }

    /**
     * Changes _items in place because the adapter holds this list. The label shows start row and
     * total, for example "20/31".
     */
    private void refreshDataList() {
        List<ATSelectionWrapper<String>> items = getDataList();
        _items.clear();
        if (items != null && items.size() > 0) {
            _items.addAll(items);
        }
        _adapter.notifyDataSetChanged();
        _fileInfo.setText(_currentPageStartLine + "/" + _totalLineNum);
    }

    /**
     * Every item is in group 1 with its order equal to its id, so the menu order follows the id
     * constants.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(1, MENU_ITEM_ID_SEND_EMAIL, MENU_ITEM_ID_SEND_EMAIL, "Email It")
                .setIcon(R.drawable.icon_send_email);

        menu.add(1, MENU_ITEM_ID_SAVE, MENU_ITEM_ID_SAVE, "Save").setIcon(
                android.R.drawable.ic_menu_save);

        menu.add(1, MENU_ITEM_ID_MODIFY_ROW, MENU_ITEM_ID_MODIFY_ROW, "Modify")
                .setIcon(android.R.drawable.ic_menu_edit);

        menu.add(1, MENU_ITEM_ID_DELETE_ROW, MENU_ITEM_ID_DELETE_ROW, "Delete")
                .setIcon(R.drawable.icon_trash);

        menu.add(1, MENU_ITEM_ID_SEARCH, MENU_ITEM_ID_SEARCH, "Search").setIcon(
                android.R.drawable.ic_menu_search);

        menu.add(1, MENU_ITEM_ID_GOTO_ROW, MENU_ITEM_ID_GOTO_ROW, "Go To Row");

        menu.add(1, MENU_ITEM_ID_GOTO_TOP, MENU_ITEM_ID_GOTO_TOP, "Go To First Row");

        menu.add(1, MENU_ITEM_ID_GOTO_LAST, MENU_ITEM_ID_GOTO_LAST,
                "Go To Last Row");

        menu.add(1, MENU_ITEM_ID_INSERT_ROW_BEFORE, MENU_ITEM_ID_INSERT_ROW_BEFORE,
                "Insert Row Before Selected");

        menu.add(1, MENU_ITEM_ID_INSERT_ROW_AFTER, MENU_ITEM_ID_INSERT_ROW_AFTER,
                "Insert Row After Selected");

        menu.add(1, MENU_ITEM_ID_APPEND_ROW, MENU_ITEM_ID_APPEND_ROW,
                "Append Row At End");

        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Dispatches by id; every item, handled or not, is still passed to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_ITEM_ID_SEND_EMAIL:
            doEmailAction();
            break;
        case MENU_ITEM_ID_SAVE:
            doSaveAction();
            break;

        case MENU_ITEM_ID_MODIFY_ROW:
            doModifySelectedRow();
            break;

        case MENU_ITEM_ID_DELETE_ROW:
            doDeleteSelectedRow();
            break;

        case MENU_ITEM_ID_SEARCH:
            doSearch();
            break;

        case MENU_ITEM_ID_GOTO_ROW:
            doGoToRow();
            break;

        case MENU_ITEM_ID_GOTO_TOP:
            doGoToTop();
            break;

        case MENU_ITEM_ID_GOTO_LAST:
            doGoToLast();
            break;

        case MENU_ITEM_ID_INSERT_ROW_BEFORE:
            doInsertBeforeSelectedRow();
            break;

        case MENU_ITEM_ID_INSERT_ROW_AFTER:
            doInsertAfterSelectedRow();
            break;

        case MENU_ITEM_ID_APPEND_ROW:
            doAppendRowAtEnd();
            break;

        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles the tapped row and clears all others, so tapping the selected row again leaves none
     * selected.
     */
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        ATSelectionWrapper<String> item = _items.get(position);
        item.flipSelectedStatus();

        // only one row can be selected at a time
        for (int i = 0; i < _items.size(); i++) {
            if (i != position) {
                _items.get(i).resetSelected();
            }
        }

        _adapter.notifyDataSetChanged();
    }

    /**
     * ArrayAdapter over the activity's _items list; getView reads the list directly by position.
     */
    class ATTextFileListAdapter extends ArrayAdapter {
        Activity context;

        ATTextFileListAdapter(Activity context) {
            super(context, R.layout.row, _items);
            this.context = context;
        }

        public void refreshModel() {

        }

        /**
         * Inflates its own small_font_row layout for each row, so the layout id given to the
         * superclass is not used for drawing. Selected rows get the selected icon and a different
         * background color from unselected ones.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View row = inflater.inflate(R.layout.small_font_row, null);

            TextView label = (TextView) row.findViewById(R.id.label);
            String item = _items.get(position).getRealData();
            label.setText(item);

            ImageView icon = (ImageView) row.findViewById(R.id.icon);
            if (_items.get(position).isSelected()) {
                icon.setImageResource(R.drawable.icon_selected);
                row.setBackgroundColor(0xff000066);
            } else {
                icon.setImageResource(R.drawable.ambilwarna_target);
                row.setBackgroundColor(0xff000033);
            }

            return (row);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reports every touch as handled by returning true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
