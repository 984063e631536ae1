package com.belviTix.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belviTix.DefineQueryActivity;
import com.belviTix.R;
import com.belviTix.data.TileConstraint;
import com.belviTix.data.TileConstraint.PositionConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout for supplying the constraints for the pattern-searchs. Separated
 * into a fragment on medium to large screens
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchPatternFragment extends Fragment {
	/**
	 * Number of tiles onCreateView makes or reuses.
	 */
	private static final int BOARD_SPACES_TO_SHOW = 5;
	private ConstraintsUpdatedListener activityCallback;
	private LinearLayout mSearchLinearLayout;
	private int _index = 0;
	private Activity _activity;

	@Override
	public void onPause() {
		super.onPause();

		// now save them
		SharedPreferences settings = _activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		for (int i = 0; i < mSearchLinearLayout.getChildCount(); i++) {
			BoardTileView boardTileView = (BoardTileView) mSearchLinearLayout
					.getChildAt(i);
			TileConstraint constraint = boardTileView.getConstraint();
			edit.putInt(String.format("Constraint %02d", i),
					constraint.getCharacter());
		}
		// apply writes in the background, so onPause does not wait on storage.
		edit.apply();
	}

	/**
	 * Reset all constraints to "wildcard"
	 * 
	 * @returns boolean If any constraints were reset
	 */
	public boolean resetConstraints() {
		// A tile counts as reset if it holds a letter or a position constraint other than
		// ONE_SPACE. The listener is not notified here.
		int count = mSearchLinearLayout.getChildCount();
		boolean resetSpecified = false;
		// reset the controls
		for (int i = 0; i < count; i++) {
			BoardTileView boardTileView = (BoardTileView) mSearchLinearLayout
					.getChildAt(i);
			TileConstraint constraint = boardTileView.getConstraint();
			if (constraint.getCharacter() != ' '
					|| constraint.getPositionConstraint() != PositionConstraint.ONE_SPACE) {
				constraint.setCharacter(' ');
				constraint.setPositionConstraint(PositionConstraint.ONE_SPACE);
				boardTileView.updateDisplay();
				resetSpecified = true;
			}
		}

		return resetSpecified;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View returnView = inflater.inflate(R.layout.search_pattern_fragment,
				container, /* attachToRoot */false);

		// read the tab index from the fragment arguments
		Bundle args = getArguments();
		if (args != null && args.containsKey("index")) {
			_index = args.getInt("index");
		}
		// Keeps this instance, including _index and constraints, across configuration changes.
		setRetainInstance(true);

		// find our Layout in the content view
		mSearchLinearLayout = (LinearLayout) returnView
				.findViewById(R.id.searchTiles);
		// create or retrieve each search constraint
		for (int i = 0; i < BOARD_SPACES_TO_SHOW; i++) {
			BoardTileView boardTileView = null;

			// create a new tile if needed
			if (mSearchLinearLayout.getChildCount() >= i)
				boardTileView = (BoardTileView) mSearchLinearLayout
						.getChildAt(i);
			// New tiles start blank with their loop index as position.
			if (boardTileView == null)
				boardTileView = new BoardTileView(returnView.getContext(), ' ',i);

			// when one of the tiles is pressed, show a dialog
			boardTileView.setOnClickListener(new ConstraintClickListener());
			// Added at 100 by 100, which replaces the 60 by 60 size set in the tile constructor.
			mSearchLinearLayout.addView(boardTileView, 100, 100);
		}

		return returnView;
	}

	/**
	 * Required to update the contents of this view. We do this so the content
	 * of this view can be standalone from the hosting activity
	 */
	public interface ConstraintsUpdatedListener {
		public void onConstraintsUpdated(int tabNumber,
				List<TileConstraint> constraints);
	}

	/** When a tile is clicked, present a menu of choices */
	class ConstraintClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final BoardTileView boardTileView = (BoardTileView) v;
			// The dialog item index is mapped back into this same list, so the displayed array and
			// the lookup must stay in the same order.
			final List<CharSequence> localLettersList = DefineQueryActivity.ALL_LETTERS;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
			builder.setTitle(R.string.pickSearchLetter);
			builder.setItems(
							localLettersList.toArray(new CharSequence[localLettersList.size()]),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int item) {
									CharSequence sequence = localLettersList.get(item);
									TileConstraint constraint = boardTileView.getConstraint();
									if (DefineQueryActivity.CLEAR.contentEquals(sequence)) {
										// Only the character is cleared; the position constraint
										// stays as it was.
										boardTileView.setRequiredImage(' ');
									} else if (DefineQueryActivity.nothingLeft.contentEquals(sequence)) {
										constraint
												.setPositionConstraint(PositionConstraint.NOTHING_LEFT);
									} else if (DefineQueryActivity.NothingRight.contentEquals(sequence)) {
										constraint
												.setPositionConstraint(PositionConstraint.NOTHING_RIGHT);
									} else if (DefineQueryActivity.ManySpaces.contentEquals(sequence)) {
										constraint
												.setPositionConstraint(PositionConstraint.MANY_SPACES);
									} else if (DefineQueryActivity.OneSpace.contentEquals(sequence)) {
										constraint
												.setPositionConstraint(PositionConstraint.ONE_SPACE);
									} else {
										constraint
												.setPositionConstraint(PositionConstraint.CHARACTER);
										boardTileView
												.setRequiredImage(sequence
														.charAt(0));
									}
									dialog.dismiss();
									// Redraws so a position-only change shows its new base cell.
									boardTileView.updateDisplay();
									// KLUGE: alert the container that our search
									// text constraint has changed
									UpdateConstraints();
									// constraints is filled just above, so the listener gets the
									// current tiles' constraint objects in the shared list, not a
									// copy.
									activityCallback.onConstraintsUpdated(_index, constraints);
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/** Current set of constraints for this tab */
	List<TileConstraint> constraints = new ArrayList<TileConstraint>(BOARD_SPACES_TO_SHOW);

	/**
	 * Construct the constraints for this search, based on the information
	 * supplied by the tiles
	 */
	private void UpdateConstraints() {
		int childrenCount = mSearchLinearLayout.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			BoardTileView boardTileView = (BoardTileView) mSearchLinearLayout
					.getChildAt(i);
			TileConstraint constraint = boardTileView.getConstraint();
			// Grows to the child count on the first call, then replaces entries in place.
			if (i >= constraints.size())
				constraints.add(constraint);
			else
				constraints.set(i, constraint);
		}
	}

	// This is where we bind our activity (the container) so that we can provide
	// updates
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The cast fails at attach time, naming the activity, rather than on the first tile
			// click. _activity is kept for saving preferences in onPause.
			activityCallback = (ConstraintsUpdatedListener) activity;
			_activity = activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ConstraintsUpdatedListener");
		}
	}
}
