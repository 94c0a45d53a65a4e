/*
 * A Chronometer that shows its own seconds counter instead of the base-time text: it registers
 * itself as its tick listener, setTime seeds the counter, and each tick displays the count as
 * hh:mm:ss and then advances it by one.
 */
package com.welroren.ay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class ChronometerView extends Chronometer implements
		Chronometer.OnChronometerTickListener {

	public ChronometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnChronometerTickListener(this);
	}

	private String time;
	private int seconds = 0;

	public void setTime(String time) {
		// Parses "hh:mm:ss" into seconds; malformed input leaves the count unchanged
		try {
			String[] times = time.split(":");

			seconds = Integer.valueOf(times[0]) * 60 * 60
					+ Integer.valueOf(times[1]) * 60
					+ Integer.valueOf(times[2]);
		} catch (Exception e) {

		}

	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// The post-increment shows the current count before advancing, so after
		// setTime("00:01:00") the first tick reads 00:01:00.
		chronometer.setText(time = formatSeconds(seconds++));
	}

	public String formatSeconds(int seconds) {

		String hh = "";
		// Hours are not wrapped at 24; 3725 seconds gives 01:02:05.
		hh = (seconds / 3600) > 9 ? ("" + seconds / 3600) : ("0" + seconds / 3600);

		String mm = "";
		mm = (seconds % 3600 / 60) > 9 ? ("" + seconds % 3600 / 60)
				: ("0" + seconds % 3600 / 60);

		String ss = "";
		ss = (seconds % 3600 % 60) > 9 ? ("" + seconds % 3600 % 60)
				: ("0" + seconds % 3600 % 60);

		return hh + ":" + mm + ":" + ss;

	}
}
