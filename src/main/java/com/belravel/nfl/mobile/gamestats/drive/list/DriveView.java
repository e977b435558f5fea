package com.belravel.nfl.mobile.gamestats.drive.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.nfl.mobile.gamestats.drive.data.Drive;

/** A drive drawn on the field: a bar from the drive's start to its end yard line over the 100-yard field. */
public class DriveView extends View {
	private final Paint field = new Paint();
	private final Paint bar = new Paint();
	private Drive.Graphic graphic;

	public DriveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		field.setColor(Color.rgb(0x2e, 0x6b, 0x2e));
		bar.setColor(Color.WHITE);
	}

	public void setGraphic(Drive.Graphic graphic) {
		this.graphic = graphic;
		// invalidate makes onDraw run again with the new yard lines.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawRect(0, 0, w, h, field);
		// Without a graphic, only the green field is drawn.
		if (graphic == null) return;
		// min and max keep the bar's left edge first whatever the drive's direction. For example,
		// width 200 with start 45 and end 20 gives a = 40 and b = 90.
		float a = w * Math.min(graphic.start, graphic.end) / 100f, b = w * Math.max(graphic.start, graphic.end) / 100f;
		canvas.drawRect(a, h / 3f, b, 2 * h / 3f, bar);
	}
}
