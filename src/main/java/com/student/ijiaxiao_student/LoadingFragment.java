package com.student.ijiaxiao_student;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.ijiaxiao_student.view.RotateableView;

/**
 * Loading dialog with a spinner and a message; show and dismiss are safe in any order.
 */
public class LoadingFragment extends DialogFragment {
	private String message;
	private TextView messageView;
	private FragmentManager manager;
	/** True from show until dismiss or cancel, also while the add is still pending. */
	private boolean shown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_loading, container, false);
		messageView = (TextView) view.findViewById(R.id.loading_message);
		messageView.setText(message);
		((RotateableView) view.findViewById(R.id.loading_spinner)).startAnmation();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		messageView = null;
	}

	public void setLoadMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (shown) {
			return;
		}
		shown = true;
		this.manager = manager;
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		dismissAllowingStateLoss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		if (!shown) {
			return;
		}
		shown = false;
		manager.beginTransaction().remove(this).commitAllowingStateLoss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A dialog of an earlier show reports its dismissal late: only the current one (closed
		// by the user) removes the fragment, which may then be shown again.
		if (dialog == getDialog()) {
			shown = false;
			super.onDismiss(dialog);
		}
	}
}
