/*
 * Abstract fragment base that wraps common view chores: finding widgets by id, then setting their
 * text, visibility, images, button look and click handling, or reading and inserting text.
 * onCreate stores the host activity in both context and activity. Every id-only helper searches
 * activity, so those helpers work only after onCreate has run. Overloads that take a View search
 * inside that view instead. Several setters treat a null string or a zero resource id as nothing
 * to set and return without touching the view.
 */
package com.jaltero.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltero.statistics.AnalyticsFragment;

public abstract class AtomFragment extends AnalyticsFragment {

	public static final String TAG_ADAPTER = "adapter";
	public static final String TAG_NETWORK = "network";
	public static final String TAG_DB = "db";
	public static final String TAG_SCREEN = "screen";
	public static final String TAG_LIST = "liST";
	public static final String TAG_EVENT = "event";
	public static final String TAG_TASK = "task";
	/**
	 * Both fields hold the same getActivity() result, assigned in onCreate; they stay null until
	 * then, and the id-based helpers below dereference activity.
	 */
	public Context context = null;
	public Activity activity = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		activity=getActivity();
	}

	/**
	 * The visible branch only sets text and listener through setBtnTextAndOnClick and leaves
	 * visibility alone, so a button hidden earlier stays hidden. The other branch uses INVISIBLE,
	 * which keeps the button's layout space.
	 */
	public void setBtnVisbleAndText(boolean is_visible, int btn_id,
			int text_id, View.OnClickListener onClickListener) {
		if (is_visible) {
			setBtnTextAndOnClick(btn_id, text_id, onClickListener);
		} else {
			setVisble(btn_id, View.INVISIBLE);
		}

	}

	public void setVisble(int id, int visible) {
		View view = activity.findViewById(id);
		view.setVisibility(visible);				
	}

	public void setText(int id, String text) {
		if (text != null) {
			TextView view = (TextView) activity
					.findViewById(id);
			// Only this overload skips an id the activity does not resolve; the other setters call
			// the found view directly.
			if (view != null) {
				view.setText(text);
			}
		}
	}

	public void setText(View v, int id, String text) {
		if (text != null && v != null) {
			TextView view = (TextView) v.findViewById(id);
			view.setText(text);
		}
	}

	public void setText(View v, int id, int text) {
		if (text != 0 && v != null) {
			TextView view = (TextView) v.findViewById(id);
			view.setText(text);
		}
	}

	public void setText(int id, int text) {
		if (text != 0) {
			TextView view = (TextView) activity
					.findViewById(id);
			view.setText(text);
		}
	}

	public void setTextSize(int id, int size) {
		TextView view = (TextView) activity
				.findViewById(id);
		view.setTextSize(size);
	}

	public void setEditText(int id, String text) {
		if (text != null) {
			EditText view = (EditText) activity
					.findViewById(id);
			view.setText(text.toCharArray(), 0, text.length());
		}
	}

	/**
	 * Works like setEditText(id, text) but also caps the displayed line count; both steps are
	 * skipped when text is null.
	 */
	public void setEditText(int id, String text, int maxline) {
		if (text != null) {
			EditText view = (EditText) activity
					.findViewById(id);
			view.setText(text.toCharArray(), 0, text.length());
			
				view.setMaxLines(maxline);
		}
	}
	


	public void setImage(int id, Bitmap bm) {
		ImageView view = (ImageView) activity
				.findViewById(id);
		view.setImageBitmap(bm);
	}

	public void setImage(int id, int res_id) {
		ImageView view = (ImageView) activity
				.findViewById(id);
		view.setImageResource(res_id);
	}

	public void setBtnText(int id, String text) {
		if (text != null) {
			Button btn = (Button) activity
					.findViewById(id);
			btn.setText(text);
		}
	}

	public void setBtnText(int id, int text) {
		if (text != 0) {
			Button btn = (Button) activity
					.findViewById(id);
			btn.setText(text);
		}
	}

	public void setBtnTextAndOnClick(int btn_id, int text_id,
			View.OnClickListener onClickListener) {
		if (text_id != 0) {
			Button btn = (Button) activity
					.findViewById(btn_id);
			btn.setText(text_id);
			if (onClickListener != null)
				btn.setOnClickListener(onClickListener);
		}
	}

	public void setBtnTextColor(int id, int color) {
		if (color != 0) {
			Button btn = (Button) activity
					.findViewById(id);
			// color is a color resource id resolved through getResources(), not a packed ARGB
			// value; 0 means leave the color unchanged.
			btn.setTextColor(getResources().getColor(color));
		}
	}

	public void setBtnBGResources(int id, int res) {
		if (res != 0) {
			Button btn = (Button) activity
					.findViewById(id);
			btn.setBackgroundResource(res);
		}
	}

	public void setBtnTResources(int id,	Drawable DrawableTop) {		
			Button btn = (Button) activity
					.findViewById(id);
			// Puts the drawable above the text and passes null for left, right and bottom, which
			// clears any drawables there.
			btn.setCompoundDrawablesWithIntrinsicBounds(null, DrawableTop,
					null, null);		
	}

	/**
	 * Returns trimmed text, while getTextLength counts the untrimmed text: a view showing "  hi "
	 * yields "hi" here but length 5 there.
	 */
	public String getTextText(int id) {
		TextView text = (TextView) activity
				.findViewById(id);
		return text.getText().toString().trim();
	}

	public int getTextLength(int id) {
		TextView text = (TextView) activity
				.findViewById(id);
		return text.getText().length();
	}

	public String getEditText(int id) {
		EditText text = (EditText) activity
				.findViewById(id);
		return text.getText().toString().trim();
	}

	public void insertEditText(int id, String text) {
		EditText edit = (EditText) activity
				.findViewById(id);
		// With no cursor the selection start is negative, and a cursor at the end equals the
		// length; both cases append. Otherwise the text goes in at the cursor: "abc" with cursor 1
		// and "X" becomes "aXbc".
		int index = edit.getSelectionStart();
		Editable edittable = edit.getEditableText();
		if (index < 0 || index >= edittable.length()) {
			edittable.append(text);
		} else {
			edittable.insert(index, text);
		}
	}
}
