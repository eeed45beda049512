/*
 * Adapts a List for a ListView. getView asks createViewHolder for a holder only when no recycled
 * view is offered, stores that holder as the row view's tag, and reads it back from the tag when
 * the view is reused, then binds the item at the position. setItems swaps the list and triggers a
 * redraw, and getCount and getItem treat a null list as empty.
 */
package com.quavatro.ingkee.base.ui.listview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

	public interface ItemView<T> {
		public View getRootView();

		public void bind(T item, int position);
	}
	
	/**
	 * The constructor inflates getLayoutId() before any subclass field is initialised, so
	 * getLayoutId must return a constant rather than read instance fields.
	 */
	public static abstract class InflatedViewHolder<T> implements ItemView<T> {
		protected View view;

		public InflatedViewHolder(LayoutInflater inflater) {
			view = inflater.inflate(getLayoutId(), null);
		}

		@Override
		public View getRootView() {
			return view;
		}

		protected View findView(int id) {
			return view == null ? null : view.findViewById(id);
		}

		public abstract int getLayoutId();

	}
	

	protected Context context;
	public LayoutInflater inflater;
	protected List<T> items;
	
	public ArrayListAdapter(Context context2) {
		context = context2;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// Returns null for a null list or an out-of-range position, and getView passes that null
		// on to bind.
		return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d("ArrayListAdapter", "getView:position:" + position);
		ArrayListAdapter.ItemView<T> holder;
		if (convertView == null) {
			holder = createViewHolder(position, inflater);
			convertView = holder.getRootView();
			if (convertView != null) {
				// The tag is the only link from a recycled view back to its holder, so without it
				// the cast in the reuse branch would find nothing to bind.
				convertView.setTag(holder);
			}
		} else {
			holder = (ItemView<T>) convertView.getTag();
		}

		if (convertView != null) {
			holder.bind(getItem(position), position);
		}
		
        return convertView;
	}


	protected ItemView<T> createViewHolder(int position, LayoutInflater inflater2) {
		return null;
	}
	
	/**
	 * 设置列表项
	 * @param items
	 */
	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	

}
