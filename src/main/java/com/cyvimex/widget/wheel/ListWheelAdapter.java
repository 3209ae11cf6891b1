package com.cyvimex.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.domain.Currency;
import com.cyvimex.domain.DecoCate;
import com.cyvimex.domain.Payee;
import com.cyvimex.domain.Subject;

import java.util.List;

/**
 * Shows a list of beans, each in a row inflated from itemResource. The row is a TextView, or
 * holds one with the id text; it gets the bean's name.
 */
public class ListWheelAdapter implements WheelViewAdapter {
	private Context context;
	private int itemResource;
	private List items;

	public ListWheelAdapter(Context context, int itemResource, List items) {
		this.context = context;
		this.itemResource = itemResource;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= items.size()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.text);
		text.setText(getItemText(items.get(index)));
		return view;
	}

	private String getItemText(Object item) {
		if (item instanceof Subject) {
			return ((Subject) item).getSubjectName();
		} else if (item instanceof Payee) {
			return ((Payee) item).getPayeeName();
		} else if (item instanceof DecoCate) {
			return ((DecoCate) item).getCateName();
		} else if (item instanceof Currency) {
			// As the currency picker reports it, e.g. "Euro(EUR)".
			return ((Currency) item).getCurrencyName() + "(" + ((Currency) item).getCode() + ")";
		}
		// The account picker's rows (AccountFormData, in the activity layer, which this package
		// cannot import) keep their name in the public field subjectName.
		try {
			return (String) item.getClass().getField("subjectName").get(item);
		} catch (NoSuchFieldException e) {
			return String.valueOf(item);
		} catch (IllegalAccessException e) {
			return String.valueOf(item);
		}
	}
}
