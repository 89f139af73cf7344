package com.prirolia.custom_view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A box for a fixed-length numeric PIN. Its first child is the EditText that takes the digits;
 * every change is reported to the OnTextFinishListener.
 */
public class PayPwdEditText extends RelativeLayout {

	public interface OnTextFinishListener {
		void onFinish(String str);
	}

	private final EditText editText;
	private int pwdlength;
	private OnTextFinishListener onTextFinishListener;

	public PayPwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setGravity(Gravity.CENTER);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (onTextFinishListener != null) {
					onTextFinishListener.onFinish(s.toString());
				}
			}
		});
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param bgdrawable background of the box
	 * @param pwdlength number of digits
	 * @param splilinewidth width of the lines between the cells, as a share of a cell's width
	 * @param splilinecolor colour resource of those lines
	 * @param pwdcolor colour resource of the digits
	 * @param pwdsize text size of the digits (sp)
	 */
	public void initStyle(int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize) {
		this.pwdlength = pwdlength;
		editText.setBackgroundResource(bgdrawable);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdlength) });
		editText.setTextColor(getResources().getColor(pwdcolor));
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdsize);
		editText.setLetterSpacing(splilinewidth * 2);
		setBackgroundColor(getResources().getColor(splilinecolor));
		editText.setText("");
	}

	/** As the other initStyle, with the box filled with pwd. */
	public void initStyle(String pwd, int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize) {
		initStyle(bgdrawable, pwdlength, splilinewidth, splilinecolor, pwdcolor, pwdsize);
		editText.setText(pwd);
	}

	public int getPwdlength() {
		return pwdlength;
	}

	/** true hides the digits, false shows them. */
	public void setShowPwd(boolean isHide) {
		editText.setTransformationMethod(isHide ? PasswordTransformationMethod.getInstance()
				: HideReturnsTransformationMethod.getInstance());
		editText.setSelection(editText.getText().length());
	}

	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
		this.onTextFinishListener = onTextFinishListener;
	}
}
