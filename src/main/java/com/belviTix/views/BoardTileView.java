/*
 * Draws one search-board cell as an image whose background is rebuilt from the cell's
 * TileConstraint. setRequiredImage, setEnabled and updateDisplay all lead into the private
 * updateDisplay(boolean), which stacks a base cell chosen by the position constraint under the
 * letter tile from getScrabbleTile. Neighbouring cells can be linked through weak references, and
 * the static getScrabbleTile lets other views reuse the same letter-to-drawable mapping.
 */
package com.belviTix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belviTix.R;
import com.belviTix.data.TileConstraint;

import java.lang.ref.WeakReference;

public class BoardTileView extends ImageView { 

	/**
	 * Width and height in pixels for the cell's list layout params; only the three-argument
	 * constructor applies them.
	 */
	private static final int CRUDE_SIZE_VALUE = 60;
	private static final int SCRABBLE_CELL = R.drawable.empty_tile;
	private static final int SCRABBLE_CELL_DISABLED = R.drawable.scrabble_board_disabled;
	private static final int SCRABBLE_CELL_DISABLED_END= R.drawable.scrabble_board_disabled_end;
	private static final int SCRABBLE_CELL_DISABLED_START= R.drawable.scrabble_board_disabled_start;
	private static final int SCRABBLE_CELL_FIXED = R.drawable.scrabble_board_fixed;
	private static final int SCRABBLE_CELL_FIXED_END = R.drawable.scrabble_board_end_fixed;
	
	private TileConstraint mConstraint;
	/**
	 * Links to adjacent cells are held weakly, so a link alone does not keep a neighbouring view
	 * alive.
	 */
	private WeakReference<BoardTileView> previousTile;
	private WeakReference<BoardTileView> nextTile;
	/**
	 * Stays 0 for cells built with the one-argument constructor.
	 */
	private int mPosition = 0;
	
	public BoardTileView(Context context, char newImage, int position) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(CRUDE_SIZE_VALUE, CRUDE_SIZE_VALUE));
		mPosition = position;
		mConstraint = new TileConstraint(position);
		mConstraint.setCharacter(newImage);
		setViewDisplay(true);
	}


	/**
	 * Leaves the position at 0 and the constraint at position 1 marked NOT_SET, and draws nothing
	 * until a later display update.
	 */
	public BoardTileView(Context context) {
		super(context);
		mConstraint = new TileConstraint(1);
		mConstraint.setPositionConstraint(TileConstraint.PositionConstraint.NOT_SET);
	}
	
	/**
	 * Redraws using the current enabled state, so a disabled cell keeps its disabled look even
	 * when its letter changes.
	 */
	public void setRequiredImage(char newImage) {
		mConstraint.setCharacter(newImage);
		setViewDisplay(this.isEnabled());
	}
	
	public TileConstraint getConstraint() {
		return mConstraint;
	}
	
	public int getPosition() {
		return mPosition;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setViewDisplay(enabled);
	}

	/**
	 * This public redraw always renders as enabled, whatever isEnabled() returns.
	 */
	public void updateDisplay() {
		updateDisplay(true);
	}
	
	private void setViewDisplay(boolean enabled) {
		updateDisplay(enabled);
	}
	
	private void updateDisplay(boolean enabled) {
		Drawable base, tile, layered;
		char newImage = mConstraint.getCharacter();
		TileConstraint.PositionConstraint ps = mConstraint.getPositionConstraint();
		
		// NOT_SET, CHARACTER, MANY_SPACES and any other value fall through to the plain empty
		// cell.
		switch(ps) {
		case NOTHING_LEFT:
			base = getResources().getDrawable(SCRABBLE_CELL_DISABLED_START);
			break;
		case NOTHING_RIGHT:
			base = getResources().getDrawable(SCRABBLE_CELL_DISABLED_END);
			break;
		case ONE_SPACE:
			base = getResources().getDrawable(SCRABBLE_CELL_FIXED);
			break;
		default:
			base = getResources().getDrawable(SCRABBLE_CELL);
		}
		
		// A disabled cell shows only the disabled drawable, dropping both the base and the letter;
		// a space shows the base alone, so NOTHING_LEFT with ' ' gives just the disabled-start
		// cell.
		if (!enabled) {
			layered = getResources().getDrawable(SCRABBLE_CELL_DISABLED);
		} else if (newImage != ' ') {
			tile = getResources().getDrawable(BoardTileView.getScrabbleTile(newImage));
			layered = new LayerDrawable(new Drawable []{ base, tile });
		} else {
			layered = new LayerDrawable(new Drawable []{ base });
		}
		setBackgroundDrawable(layered);
	}

	public WeakReference<BoardTileView> getPreviousTile() {
		return previousTile;
	}


	public void setPreviousTile(WeakReference<BoardTileView> previousTile) {
		this.previousTile = previousTile;
	}


	public WeakReference<BoardTileView> getNextTile() {
		return nextTile;
	}


	public void setNextTile(WeakReference<BoardTileView> nextTile) {
		this.nextTile = nextTile;
	}


	/*
	 * Return the proper image resource given a character.
	 * Blank characters return the "blank" tile, not invisible.
	 */
	public static int getScrabbleTile(char letter) {

		// Only uppercase A to Z and '?' have their own drawable; lowercase letters, space and
		// anything else get the blank tile, so 'a' maps to blank.
		switch (letter) {
		case 'A':
			return R.drawable.a;
		case 'B':
			return R.drawable.b;
		case 'C':
			return R.drawable.c;
		case 'D':
			return R.drawable.d;
		case 'E':
			return R.drawable.e;
		case 'F':
			return R.drawable.f;
		case 'G':
			return R.drawable.g;
		case 'H':
			return R.drawable.h;
		case 'I':
			return R.drawable.i;
		case 'J':
			return R.drawable.j;
		case 'K':
			return R.drawable.k;
		case 'L':
			return R.drawable.l;
		case 'M':
			return R.drawable.m;
		case 'N':
			return R.drawable.n;
		case 'O':
			return R.drawable.o;
		case 'P':
			return R.drawable.p;
		case 'Q':
			return R.drawable.q;
		case 'R':
			return R.drawable.r;
		case 'S':
			return R.drawable.s;
		case 'T':
			return R.drawable.t;
		case 'U':
			return R.drawable.u;
		case 'V':
			return R.drawable.v;
		case 'W':
			return R.drawable.w;
		case 'X':
			return R.drawable.x;
		case 'Y':
			return R.drawable.y;
		case 'Z':
			return R.drawable.z;
		case '?':
			return R.drawable.aa;
		default:
			return R.drawable.blank;
		}
	}
}
