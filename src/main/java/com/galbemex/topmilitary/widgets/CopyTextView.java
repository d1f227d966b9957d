/*
 * Provides an EditText used for selecting and copying text. TYPE_NULL keeps the soft keyboard
 * away, and the context menu is left empty. cursorStart tracks whether a tap on a selection has
 * shown the cursor; copying or any key press hides the cursor and resets it.
 */
package com.galbemex.topmilitary.widgets;

import android.content.Context;
import android.text.InputType;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class CopyTextView extends EditText {

	public CopyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setInputType(InputType.TYPE_NULL);	// disable soft input
	}
	

	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return super.getDefaultMovementMethod();
	}
	

	/**
	 * -1 means no cursor is shown from a selection tap; otherwise it holds the selection start at
	 * that tap.
	 */
	int cursorStart = -1;
	@Override
	public boolean onTextContextMenuItem(int id) {
		setCursorVisible(true);
		boolean ret = false;
		// The switch-input-method item is consumed here and returns false without reaching the
		// superclass.
		if (id == android.R.id.switchInputMethod) {
			setCursorVisible(false);
		} else {
			ret = super.onTextContextMenuItem(id);
			if (id == android.R.id.copy) {
				setCursorVisible(false);
				cursorStart = -1;
			}
		}
		return ret;
	}
	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
		// hide undo/redo/cut/paste/replace menu
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = super.onTouchEvent(event);
		// Each ACTION_DOWN on a selection alternates: the first shows the cursor and the next one
		// hides it again.
		if (event.getAction() == MotionEvent.ACTION_DOWN && hasSelection()) {
			if (cursorStart == -1) {
				setCursorVisible(true);
				cursorStart = getSelectionStart();
			} else {
				setCursorVisible(false);
				cursorStart = -1;
			}
		}

		return ret;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyDown(keyCode, event);
		setCursorVisible(false);
		cursorStart = -1;
		return ret;
	}

}
