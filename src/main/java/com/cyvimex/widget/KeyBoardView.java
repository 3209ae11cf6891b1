/*
 * A numeric keypad panel for a bound amount field. The constructor inflates the keypad layout,
 * attaches one shared KeyBoardNumberListener to every key TextView three levels deep, and puts a
 * KeyBoardOkListener on the close key. bindInput gives an input view an InputTextFocusListener and
 * can show the keypad at once. showKeypad and hideKeypad animate the panel and report visibility
 * to the optional KeyBoardListener, and hiding refills an empty display with 0.00.
 */
package com.cyvimex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.FormatUtil;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class KeyBoardView extends LinearLayout {
	/**
	 * As a full match, this accepts a number with no leading zero, or 0, each with an optional
	 * point and up to two decimals. So 12, 12., 12.34 and 0.5 pass, while 05 and 1.234 do not.
	 */
	static final Pattern AMOUNT_PATTERN = Pattern.compile("(^[1-9][\\d]*[\\.]{0,1}\\d{0,2})|(^0(\\.[\\d]{0,2}){0,1})");
	private Context context;
	private final String defaultAmount = "0.00";
	private boolean inputEnabled = true;
	private KeyBoardListener listener;
	
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	
	
	protected LinearLayout keypadLayout;
	protected TextView displayText;
	protected TextView okButton;
	
	DecimalFormat amountFormat;
	Double amount = 0.00;
	boolean editing = false;

	String lastText;
	
	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// In DecimalFormat terms the pattern groups thousands and keeps two decimals, so 1234.5
		// reads 1,234.50.
		amountFormat = FormatUtil.decimalFormat("###,##0.00");
		
		initKeypad();
	}
	
	private void initKeypad() {
		LayoutInflater.from(getContext()).inflate(R.layout.keypad, this);
		keypadLayout = (LinearLayout) findViewById(R.id.keypad_layout);
		
		slideInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_down_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_up_out);
		
		bindKeys();
	}
	
	public final void showKeypad() {
		keypadLayout.startAnimation(slideOutAnimation);
		keypadLayout.setVisibility(View.VISIBLE);
		keypadLayout.requestFocus();
		invalidate();
		if(listener!=null)
			listener.onKeyboardShowable(true);
	}
	
	private void bindKeys() {
		if (keypadLayout == null) {
			Logger.error("robet", "initNumKey() pickNum == null");
			return;
		}

		findViewById(R.id.keypad_close).setOnClickListener(new KeyBoardOkListener(this));

		okButton = (TextView) findViewById(R.id.keypad_ok);

		// Only TextViews nested exactly three levels below keypadLayout get the key listener;
		// views at other depths are skipped.
		for (int i = 0; i < keypadLayout.getChildCount(); i++) {
			final View childLayout = keypadLayout.getChildAt(i);
			if (childLayout instanceof LinearLayout) {
				LinearLayout parentLayout = (LinearLayout) childLayout;
				for (int j = 0; j < parentLayout.getChildCount(); j++) {
					final View secLayout = parentLayout.getChildAt(j);
					if (secLayout instanceof LinearLayout) {
						LinearLayout secparentLayout = (LinearLayout) secLayout;
						for (int k = 0; k < secparentLayout.getChildCount(); k++) {
							final View childView = secparentLayout.getChildAt(k);
							if (childView instanceof TextView) 
								childView.setOnClickListener(keyListener);
						}
					}
				}
			}
		}
	}
	
	public void bindInput(TextView input, boolean showOnInit) {
		// displayText is set here only when showing at once; hideKeypad reads it and needs it to
		// be non-null.
		if (showOnInit) {
			this.displayText = input;
			showKeypad();
		}

		input.setOnClickListener(new InputTextFocusListener(this, input));
	}

	public void setListener(KeyBoardListener listener) {
		this.listener = listener;
	}
	
	public boolean isKeypadVisible(){
		return keypadLayout.getVisibility()==View.VISIBLE?true:false;
	}

	public boolean canShow() {
		return inputEnabled;
	}
	
	public void hideKeypad() {
		String value = displayText.getText().toString().trim();
		Logger.debug("robet", "AbstractTallyActivity hideKeyPad() text=" + value);
		// An empty or all-blank display is reset to 0.00 before the panel hides.
		if (value == null || "".equals(value)) {
			displayText.setText(defaultAmount);
		} 
		
		keypadLayout.startAnimation(slideInAnimation);
		keypadLayout.setVisibility(View.GONE);
		invalidate();
		if(listener!=null)
			listener.onKeyboardShowable(false);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when
	 * bindKeys uses it from the constructor.
	 */
	private View.OnClickListener keyListener = new KeyBoardNumberListener(this);
}
