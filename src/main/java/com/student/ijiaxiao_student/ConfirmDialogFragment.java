/*
 * Builds a two-button prompt from two sources: text set in code through setMessage, and fragment
 * arguments that supply the title, detail text and button labels, each with a fixed default when
 * its key is absent. Callers set the handler, message and flag before showing it, because
 * onCreateView reads them when the view is built. A click posts an empty message whose what is the
 * clicked button's view id, then closes the dialog.
 */
package com.student.ijiaxiao_student;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog with a message and two buttons; a click sends the button's id to the handler.
 */
public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
	private Handler mHandler;
	private String message;

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** "1": an update prompt, answered only by its buttons (back does not close it). */
	public void setFlag(String flag) {
		setCancelable(!"1".equals(flag));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm, container, false);
		// With no arguments an empty Bundle is used, so every lookup below falls back to its
		// default.
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		((TextView) view.findViewById(R.id.dialog_title)).setText(
				args.getString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_TITLE, "提示"));
		// The message first, then the detail text from the arguments, if any.
		String context = args.getString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CONTEXT);
		// Example: message "A" and detail "B" give "A\nB"; an empty message gives just the detail,
		// and an empty detail gives just the message.
		String content = TextUtils.isEmpty(message) ? context
				: TextUtils.isEmpty(context) ? message : message + "\n" + context;
		((TextView) view.findViewById(R.id.dialog_content)).setText(content);
		Button confirm = (Button) view.findViewById(R.id.btn_confirmation);
		confirm.setText(args.getString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CONFIRM, "确定"));
		confirm.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setText(args.getString(AppConfig.INTENT_PUT_VALUE_KEY_OF_DIALOG_CANCLE, "取消"));
		cancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (mHandler != null) {
			// Without a handler the click only closes the dialog.
			mHandler.sendEmptyMessage(v.getId());
		}
		// This form does not throw when the click arrives after the host has saved its state.
		dismissAllowingStateLoss();
	}
}
