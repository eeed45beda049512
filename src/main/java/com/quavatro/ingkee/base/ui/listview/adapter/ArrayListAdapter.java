/*
 * Adapts a List for a ListView. getView asks createItemHolder for a holder only when no recycled
 * view is offered, stores that holder as the row view's tag, and reads it back from the tag when
 * the view is reused, then binds the item at the position. setData swaps the list and triggers a
 * redraw, and getCount and getItem treat a null list as empty.
 */
package com.quavatro.ingkee.base.ui.listview.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

	public interface ItemHolder<T> {
		public View getRootView();

		public void setData(T item, int position);
	}
	
	/**
	 * The constructor inflates getLayoutId() before any subclass field is initialised, so
	 * getLayoutId must return a constant rather than read instance fields.
	 */
	public static abstract class BaseItemHolder<T> implements ItemHolder<T> {
		protected View rootView;

		public BaseItemHolder(LayoutInflater inflater) {
			rootView = inflater.inflate(getLayoutId(), null);
		}

		@Override
		public View getRootView() {
			return rootView;
		}

		protected View findView(int id) {
			return rootView == null ? null : rootView.findViewById(id);
		}

		public abstract int getLayoutId();

	}

	/**
	 * A BaseItemHolder whose binding is named fillData and whose lookup is named findChild.
	 */
	public static abstract class AbsItemHolder<T> extends BaseItemHolder<T> {

		public AbsItemHolder(LayoutInflater inflater) {
			super(inflater);
		}

		protected View findChild(int id) {
			return findView(id);
		}

		@Override
		public void setData(T item, int position) {
			fillData(item, position);
		}

		public abstract void fillData(T item, int position);
	}
	

	protected Context context;
	protected Activity activity;
	public LayoutInflater inflater;
	protected List<T> dataList;
	
	public ArrayListAdapter(Activity activity) {
		context = this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position, and getView passes that null
		// on to setData.
		return (dataList != null && position >= 0 && position < dataList.size()) ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("ArrayListAdapter", "getView:position:" + position);
		ArrayListAdapter.ItemHolder<T> holder;
		if (convertView == null) {
			holder = createItemHolder(position, inflater);
			convertView = holder.getRootView();
			if (convertView != null) {
				// The tag is the only link from a recycled view back to its holder, so without it
				// the cast in the reuse branch would find nothing to bind.
				convertView.setTag(holder);
			}
		} else {
			holder = (ItemHolder<T>) convertView.getTag();
		}

		if (convertView != null) {
			holder.setData((T) getItem(position), position);
		}
		
        return convertView;
	}


	protected abstract ItemHolder<T> createItemHolder(int position, LayoutInflater inflater);
	
	/**
	 * 设置列表项
	 * @param items
	 */
	public void setData(List<T> items) {
		this.dataList = items;
		notifyDataSetChanged();
	}
	

}
