/*
 * Records each user change to an EditText as an action holding its start, the replaced text and
 * the inserted text. The actions go into an undo and a redo stack. A TextWatcher captures the old
 * text before each change and the new text after it. undo and redo swap these back in through
 * replace, and isPerforming keeps their own edits from being recorded. A fresh user edit empties
 * the redo stack, and every stack change reports whether undo and redo are possible.
 */
package com.brabedex.doufu.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Undo/redo of the edits made in an EditText (the chapter editor).
 */
public class PerformEdit {

    public interface PerformStateChange {
        void onUndoStateChange(boolean canUndo);

        void onRedoStateChange(boolean canRedo);
    }

    private static class Action {
        final int start;
        final CharSequence before;
        final CharSequence after;

        Action(int start, CharSequence before, CharSequence after) {
            this.start = start;
            this.before = before;
            this.after = after;
        }
    }

    private final EditText editText;
    private final PerformStateChange stateChange;
    private final Deque<Action> undoStack = new ArrayDeque<>();
    private final Deque<Action> redoStack = new ArrayDeque<>();
    /** set while the text is changed by this class, so that change is not recorded */
    private boolean isPerforming;

    public PerformEdit(EditText editText, PerformStateChange stateChange) {
        this.editText = editText;
        this.stateChange = stateChange;
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!isPerforming) {
                    // Copied with toString so the captured text does not change along with the
                    // editable.
                    beforeText = s.subSequence(start, start + count).toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPerforming || beforeText == null) {
                    return;
                }
                CharSequence afterText = s.subSequence(start, start + count).toString();
                // A change that neither removed nor inserted characters records nothing.
                if (beforeText.length() == 0 && afterText.length() == 0) {
                    return;
                }
                undoStack.push(new Action(start, beforeText, afterText));
                // A new edit leaves the redo actions out of step with the current text, so they
                // are discarded.
                redoStack.clear();
                notifyState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Shows a text without making it undoable. */
    public void setDefaultText(CharSequence text) {
        // Recording is suppressed while the whole text is replaced; the history is then cleared
        // because older actions no longer match the text.
        isPerforming = true;
        editText.setText(text);
        isPerforming = false;
        clearHistory();
    }

    public void clearHistory() {
        undoStack.clear();
        redoStack.clear();
        notifyState();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        Action action = undoStack.pop();
        replace(action.start, action.after, action.before);
        redoStack.push(action);
        notifyState();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        Action action = redoStack.pop();
        replace(action.start, action.before, action.after);
        undoStack.push(action);
        notifyState();
    }

    private void replace(int start, CharSequence current, CharSequence replacement) {
        Editable editable = editText.getText();
        // The end is clamped to the text length in case the text is shorter than the stored action
        // expects.
        int end = Math.min(start + current.length(), editable.length());
        isPerforming = true;
        editable.replace(start, end, replacement);
        isPerforming = false;
        // The caret goes after the restored text: undoing "ab" typed at 5 replaces it with nothing
        // and leaves the caret at 5.
        editText.setSelection(Math.min(start + replacement.length(), editable.length()));
    }

    private void notifyState() {
        if (stateChange != null) {
            stateChange.onUndoStateChange(!undoStack.isEmpty());
            stateChange.onRedoStateChange(!redoStack.isEmpty());
        }
    }
}
