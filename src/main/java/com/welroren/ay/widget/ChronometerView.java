package com.welroren.ay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class ChronometerView extends Chronometer implements
		Chronometer.OnChronometerTickListener {

	public ChronometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself so every tick re-renders the text from the seconds count.
		super.setOnChronometerTickListener(this);
	}

	private String time;
	private int miss = 0;

	public void setTime(String time) {
		// Parses "hh:mm:ss" into seconds; malformed input leaves the count unchanged
		try {
			String[] times = time.split(":");

			miss = Integer.valueOf(times[0]) * 60 * 60
					+ Integer.valueOf(times[1]) * 60
					+ Integer.valueOf(times[2]);
		} catch (Exception e) {

		}

	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Shows the current count, then advances it, so a count set to 90 first displays
		// "00:01:30" and the next tick "00:01:31".
		chronometer.setText(time = formatMiss(miss++));
	}

	/**
	 * Zero-pads each field to two digits; hours are not wrapped, so 360000 seconds gives
	 * "100:00:00".
	 */
	public String formatMiss(int miss) {

		String hh = "";
		hh = (miss / 3600) > 9 ? ("" + miss / 3600) : ("0" + miss / 3600);

		String mm = "";
		mm = (miss % 3600 / 60) > 9 ? ("" + miss % 3600 / 60)
				: ("0" + miss % 3600 / 60);

		String ss = "";
		ss = (miss % 3600 % 60) > 9 ? ("" + miss % 3600 % 60)
				: ("0" + miss % 3600 % 60);

		return hh + ":" + mm + ":" + ss;

	}
}
