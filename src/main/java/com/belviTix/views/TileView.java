/*
 * Displays one character as a tile image. The constructor stores the letter and hands it to
 * setText, which uppercases it for getLetter and tags the view with it. For letters, '?' and
 * space, setText shows a background drawable chosen by BoardTileView.getScrabbleTile; for any
 * other character it hides the view.
 */
package com.belviTix.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.belviTix.R;

public class TileView extends ImageView{
	
	char mLetter;

	public TileView(Context context, char letter) {
		super(context);

		mLetter = letter;
		
		setText(mLetter);

		setTag(letter);
	    
		// setPadding takes pixels, so this adds 7 pixels below the image.
		setPadding(0, 0, 0, 7);
		
		int hex = getResources().getColor(R.color.solid_blue);
		
		PorterDuffColorFilter filter = new PorterDuffColorFilter(hex, PorterDuff.Mode.SRC_ATOP);

	    // The tinted paint is built but never applied to the view
	    Paint paint = new Paint();
	    paint.setColorFilter(filter);
	    paint.setAlpha(190);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
	}

	
	@Override
	public void setActivated(boolean activated) {
		super.setActivated(activated);
	}

	
	@Override
	protected void dispatchSetActivated(boolean activated) {
		super.dispatchSetActivated(activated);
	}

	
	/**
	 * Returns the uppercased letter from setText, while the view's tag keeps the letter in the
	 * case it was passed.
	 */
	public char getLetter(){
		return mLetter;
	}



	public void setText(char letter) {
		mLetter = Character.toUpperCase(letter);
		// The test uses the letter as passed, so both 'a' and 'A' pass; any other character, such
		// as '5', makes the tile GONE so it takes no layout space.
		if (Character.isLetter(letter) || letter == '?' || letter == ' ') {
			
			setBackgroundResource(BoardTileView.getScrabbleTile(letter));
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		setTag(letter);
	}

}
