/*
 * Birth-date picker made of year, month and day wheels inflated from a layout, with years from
 * 1949 to the current year. Any wheel change runs updateWheels, which rebuilds the day list for
 * the selected month. When the current year is selected, it also trims the month and day lists so
 * that no later date can be picked, then reports the computed age and the formatted date to the
 * BirthChangeListener. Wheel indexes map to values by offset: year index 0 is 1949, month index 0
 * is the first month, and day index 0 is day 1. setDate clamps its input into that range before
 * moving the wheels.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.DateUtil;
import com.syvirio.yuemao.common.widget.wheel.OnWheelChangedListener;
import com.syvirio.yuemao.common.widget.wheel.WheelView;
import com.syvirio.yuemao.common.widget.wheel.adapters.BaseWheelTextAdapter;

import java.util.Calendar;

public class DateWheelView extends FrameLayout {

	private Context context;

	private WheelView monthWheel;
	private WheelView yearWheel;
	private WheelView dayWheel;
	/**
	 * Last age computed by updateWheels for a date that is not in the future.
	 */
	private int age = 0;

	/**
	 * Records whether the previous update already had the current year selected. The month
	 * position is pulled back only on the update that switches into that year.
	 */
	private boolean isCurrentYear = false;

	/**
	 * Twelve labels indexed 0 to 11 like Calendar.MONTH. For the current year, updateWheels shows
	 * only a prefix of this array.
	 */
	String[] monthNames = new String[] { "1 月", "2月", "3 月", "4 月", "5 月",
			"6 月", "7 月", "8 月", "9 月", "10 月", "11 月", "12月",

	};

	BirthChangeListener birthChangeListener;

	public void setBirthChangeListener(BirthChangeListener birthChangeListener) {
		this.birthChangeListener = birthChangeListener;
	}

	public DateWheelView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View view = View.inflate(context, R.layout.date_wheel_layout, null);
		Calendar c = Calendar.getInstance();

		monthWheel = (WheelView) view.findViewById(R.id.month);
		yearWheel = (WheelView) view.findViewById(R.id.year);
		dayWheel = (WheelView) view.findViewById(R.id.day);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateWheels(yearWheel, monthWheel, dayWheel);
			}
		};

		// Calendar.MONTH is zero-based, so it is used directly as the wheel index.
		int curMonth = c.get(Calendar.MONTH);
		monthWheel.setViewAdapter(new MonthAdapter(context, monthNames,
				curMonth));
		monthWheel.setCurrentItem(curMonth);
		monthWheel.addChangingListener(listener);

		int curYear = c.get(Calendar.YEAR);
		yearWheel.setViewAdapter(new YearAdapter(context, 1949, curYear, 0));
		yearWheel.setCurrentItem(curYear - 1949);
		yearWheel.addChangingListener(listener);

		// The day wheel has no adapter until updateWheels builds one, so this call must come
		// before the day position is set.
		updateWheels(yearWheel, monthWheel, dayWheel);

		dayWheel.addChangingListener(listener);
		// DAY_OF_MONTH is 1-based, so subtracting 1 gives the wheel index.
		dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);

		addView(view);

	}

	public void setDate(int year, int month, int day) {
		// Years before 1949 are replaced by the first day of the first month of 1949, the earliest
		// entry the year wheel holds.
		if (year < 1949) {
			year = 1949;
			month = 01;
			day = 01;
		}
		// Converts the 1-based month and day to zero-based wheel indexes.
		month = month - 1;
		day = day - 1;
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int currentMonth = calendar.get(Calendar.MONTH);
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Clamps to today: a later year becomes the current year, and within the current year a
		// later month index becomes the current month.
		if (year > currentYear) {
			year = currentYear;
		}
		if (month > currentMonth && year >= currentYear) {
			month = currentMonth;
		}
		if (day > currentDay && month >= currentMonth && year >= currentYear) {
			day = currentDay;
		}
		// For example, 1950 maps to year index 1.
		yearWheel.setCurrentItem(year - 1949);
		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day);

	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	private void updateWheels(WheelView yearWheel, WheelView monthWheel,
			WheelView dayWheel) {
		// c becomes the selected date and cc stays as now; the two are compared below for
		// trimming, future checks and age.
		Calendar c = Calendar.getInstance();
		Calendar cc = Calendar.getInstance();
		// Month names up to and including the current month: if cc's month index is 2, this holds
		// the first 3 labels.
		String currentMonth[] = new String[cc.get(Calendar.MONTH) + 1];
		System.arraycopy(monthNames, 0, currentMonth, 0,
				cc.get(Calendar.MONTH) + 1);
		c.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1949);
		c.set(Calendar.MONTH, monthWheel.getCurrentItem());

		int maxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Caps the selected day at the month's length, for example day 30 with a maxDays of 28
		// becomes 28.
		int dayValue = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
		dayWheel.setViewAdapter(new DayAdapter(context, 1, maxDays, c
				.get(Calendar.DAY_OF_MONTH) - 1));
		dayWheel.setCurrentItem(dayValue - 1, true);
		// c now holds the full selected date used for the future check, the age and the callback.
		c.set(Calendar.DAY_OF_MONTH, dayValue);

		// In the current year, the month list ends at the current month, and in that month the day
		// list ends at today's day-of-month, the day pulled back to it.
		if (cc.get(Calendar.YEAR) == yearWheel.getCurrentItem() + 1949) {
			if (monthWheel.getCurrentItem() >= cc.get(Calendar.MONTH)) {
				dayWheel.setViewAdapter(new DayAdapter(context, 1, cc
						.get(Calendar.DAY_OF_MONTH), Math.min(
						cc.get(Calendar.DAY_OF_MONTH) - 1,
						dayWheel.getCurrentItem() + 1)));
				dayWheel.setCurrentItem(Math.min(
						cc.get(Calendar.DAY_OF_MONTH) - 1,
						dayWheel.getCurrentItem()));
			}
			monthWheel.setViewAdapter(new MonthAdapter(context, currentMonth,
					Math.min(cc.get(Calendar.MONTH) - 1, monthWheel
							.getCurrentItem() + 1)));
			// The month is pulled back only when entering the current year; later updates within
			// it leave it where the user put it.
			if (!isCurrentYear) {
				monthWheel.setCurrentItem(Math.min(cc.get(Calendar.MONTH),
						monthWheel.getCurrentItem()));
			}
			isCurrentYear = true;
		} else {
			// Any other year shows all twelve months again.
			isCurrentYear = false;
			monthWheel.setViewAdapter(new MonthAdapter(context, monthNames,
					monthWheel.getCurrentItem()));
		}
		// A wheel pulled back above has already reported its date; this update reports the same.
		c.set(yearWheel.getCurrentItem() + 1949, monthWheel.getCurrentItem(),
				dayWheel.getCurrentItem() + 1);

		// 未来日期时年龄按 0 回调
		if (c.after(cc)) {
			if (birthChangeListener != null) {
				birthChangeListener.onBirthChanged(0, DateUtil.formatDate(
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
								.get(Calendar.DATE)));
			}
		} else {
			// The year difference, reduced by one if today's day-of-year is earlier than the birth
			// day-of-year. For example, a difference of 20 with today at day 100 and the birth at
			// day 200 gives 19.
			age = cc.get(Calendar.YEAR) - c.get(Calendar.YEAR);
			if (cc.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}

			if (birthChangeListener != null) {
				birthChangeListener.onBirthChanged(age, DateUtil.formatDate(
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
								.get(Calendar.DATE)));
			}
		}
	}

	/**
	 * Called after every wheel change with the computed age, which is 0 for a future date, and the
	 * formatted selected date.
	 */
	public interface BirthChangeListener {
		public void onBirthChanged(int age, String birthday);
	}

	/**
	 * Adapter for years
	 */
	private class YearAdapter extends BaseWheelTextAdapter {
		private int minYear;
		private int maxYear;

		/**
		 * Constructor
		 */
		public YearAdapter(Context context, int minY, int maxY,
				int current_item) {
			super(context, R.layout.wheelview_item, 0);
			setItemTextResource(R.id.item);
			this.minYear = minY;
			this.maxYear = maxY;

		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// Inclusive range: 1949 to 1951 gives 3 items.
			return maxYear - minYear + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(minYear + index) + "年";
		}
	}

	/**
	 * Adapter for month names
	 */
	private class MonthAdapter extends BaseWheelTextAdapter {
		private String[] months;

		/**
		 * Constructor
		 */
		public MonthAdapter(Context context, String[] months, int current_item) {
			super(context, R.layout.wheelview_item, 0);
			setItemTextResource(R.id.item);
			// Only the month wheel sets text size 16; the year and day adapters keep the base
			// size.
			setTextSize(16);
			this.months = months;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return months.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return months[index];
		}
	}

	/**
	 * Adapter for numeric wheels
	 */
	private class DayAdapter extends BaseWheelTextAdapter {
		private int minValue;
		private int maxValue;

		/**
		 * Constructor
		 */
		public DayAdapter(Context context, int minValue, int maxValue,
				int current_item) {
			super(context, R.layout.wheelview_item, 0);
			setItemTextResource(R.id.item);
			this.minValue = minValue;
			this.maxValue = maxValue;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			return super.getItemView(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return String.valueOf(minValue + index) + "日";
		}
	}

}
