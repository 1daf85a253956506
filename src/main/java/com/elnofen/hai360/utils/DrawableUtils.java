package com.elnofen.hai360.utils;

import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;

public class DrawableUtils {

	/**
	 * Makes a progress drawable: a bitmap becomes a shape (a rectangle when shape is null) filled
	 * with the bitmap repeated across; with clip it is cut to the progress from the left. In a
	 * layer list the progress and secondary-progress layers are clipped, the others are not.
	 */
	public static Drawable applyShape(Drawable drawable, boolean clip, Shape shape) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable layers = (LayerDrawable) drawable;
			int count = layers.getNumberOfLayers();
			Drawable[] shaped = new Drawable[count];
			for (int i = 0; i < count; i++) {
				int id = layers.getId(i);
				// Layers are handled recursively; only the progress and secondaryProgress layers
				// get clipped.
				shaped[i] = applyShape(layers.getDrawable(i), id == android.R.id.progress
						|| id == android.R.id.secondaryProgress, shape);
			}
			// The ids are copied onto the new layers so a progress bar still finds its progress
			// layers.
			LayerDrawable result = new LayerDrawable(shaped);
			for (int i = 0; i < count; i++) {
				result.setId(i, layers.getId(i));
			}
			return result;
		}
		if (drawable instanceof BitmapDrawable) {
			ShapeDrawable shapeDrawable = new ShapeDrawable(shape == null ? new RectShape() : shape);
			shapeDrawable.getPaint().setShader(new BitmapShader(((BitmapDrawable) drawable).getBitmap(),
					Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
			drawable = shapeDrawable;
		}
		// The drawable's level decides how much shows, growing from the left edge.
		return clip ? new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : drawable;
	}
}
