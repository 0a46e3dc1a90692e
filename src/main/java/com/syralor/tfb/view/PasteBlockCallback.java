package com.syralor.tfb.view;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode callback of a CustomEditText with paste disabled: returning false from
 * onCreateActionMode keeps the copy/paste bar from opening.
 */
class PasteBlockCallback implements ActionMode.Callback {

    final CustomEditText editText;

    PasteBlockCallback(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
