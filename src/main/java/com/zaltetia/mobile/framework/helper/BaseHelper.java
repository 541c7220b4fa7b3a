package com.zaltetia.mobile.framework.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the inputs a form needs: added as TextWatcher to each of them, it enables its views
 * (e.g. the submit button) only while every input to check holds text.
 */
public class BaseHelper implements TextWatcher {

	public interface CheckResultCallback {
		/** Called after each change; hasEmpty is true while an input to check is still empty. */
		void onCheck(boolean hasEmpty);
	}

	private final List<EditText> needCheckViews = new ArrayList<EditText>();
	private final List<View> needEnabledViews = new ArrayList<View>();
	private CheckResultCallback checkResultCallback;

	public void addNeedCheckView(EditText editText) {
		needCheckViews.add(editText);
		check();
	}

	public void addNeedEnabledView(View view) {
		needEnabledViews.add(view);
		check();
	}

	public void setCheckResultCallback(CheckResultCallback checkResultCallback) {
		this.checkResultCallback = checkResultCallback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		check();
	}

	public void check() {
		boolean hasEmpty = false;
		for (EditText editText : needCheckViews) {
			if (TextUtils.isEmpty(editText.getText())) {
				hasEmpty = true;
				break;
			}
		}
		for (View view : needEnabledViews) {
			view.setEnabled(!hasEmpty);
		}
		if (checkResultCallback != null) {
			checkResultCallback.onCheck(hasEmpty);
		}
	}
}
