/*
 * Header shown while pulling a list to refresh, made of a label, an arrow and a progress bar that
 * switch through pull, release and refreshing states. The constructor inflates the layout, builds
 * two 150 ms linear half-turn rotations and picks the arrow image. The show and reset methods then
 * swap the label text, arrow animation and visibility.
 */
package com.solrebex.pull.lib.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnofen.hai360.R;

public class PullHeaderLayout extends FrameLayout {
	
	final static int ANIMATION_DURATION = 150;
	
	/**
	 * Both rotations turn about the view's centre and keep their end angle, so the arrow stays
	 * flipped after rotateDown until rotateUp turns it back from -180 to 0.
	 */
	private final Animation rotateDown;
	private final Animation rotateUp;
	
	private final ProgressBar progressBar;
	private final ImageView arrowImage;
	private final TextView labelText;

	private String pullLabel;
	private String refreshingLabel;
	private String releaseLabel;

	public PullHeaderLayout(Context context, int arrowDirect, String releaseLabel, String pullLabel,
							String refreshingLabel) {
		super(context);


		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.header_pull_to_refresh, this);
		labelText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar)header.findViewById(R.id.pull_to_refresh_progress);

		final Interpolator animInterpolator = new LinearInterpolator();
		rotateDown = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(animInterpolator);
		rotateDown.setDuration(ANIMATION_DURATION);
		rotateDown.setFillAfter(true);

		rotateUp = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(animInterpolator);
		rotateUp.setDuration(ANIMATION_DURATION);
		rotateUp.setFillAfter(true);
		
		this.releaseLabel = releaseLabel ;
		this.pullLabel= pullLabel;
		this.refreshingLabel= refreshingLabel;
		 
		// Direction 2 selects the up arrow; any other value falls back to the down arrow.
		switch (arrowDirect) {
			case 2:
				arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
				break;
			default:
				arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
				break;
		}
	}

	/**
	 * Unlike resetToPullState, this makes the arrow visible again and hides the progress bar,
	 * which is needed after showRefreshingState has left the arrow INVISIBLE.
	 */
	public void showPullState(){
		labelText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void showReleaseState(){
		labelText.setText(releaseLabel);
		// clearAnimation runs first so a half-finished rotation does not carry over into the new
		// one.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDown);		
	}
	
	public void showRefreshingState(){
		labelText.setText(refreshingLabel);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);	
	}
	
	/**
	 * Setters only store the text; it appears on the next state change.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;

	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}
	
	public void resetToPullState(){
		labelText.setText(pullLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUp);
	}
	public void setTextColor(int color){
		labelText.setTextColor(color);
	}

}
