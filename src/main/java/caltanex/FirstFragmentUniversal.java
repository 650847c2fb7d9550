/*
 * Builds one remote-control page whose background, button colours, labels, opacity and IR codes
 * all come from the host activity's remote database for its current table. The stored background
 * value is first tried as a colour; if parsing throws, it is decoded as an image file instead. The
 * page then takes one of two forms. In list mode, buttons are created at runtime inside a scroll
 * view, one per named slot. Otherwise the fixed layout buttons are styled and wired to send on
 * click, or to repeat while held. Every lookup casts the host to UniversalRemote, so the fragment
 * only works when attached to that activity type.
 */
package caltanex;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenveto.R;
import com.fenveto.UniversalRemote;

public class FirstFragmentUniversal extends Fragment{
	/**
	 * Position in this array is the slot index: button i is styled and sends from database row
	 * String.valueOf(i), so reordering ids changes which row each button uses.
	 */
	private static final int[] idArray = {R.id.button0, R.id.button1, R.id.button2, R.id.button3,
		R.id.button4, R.id.button5, R.id.button6, R.id.button7,R.id.button8,R.id.button9,
		R.id.button10, R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15,
		R.id.button16,R.id.button17,R.id.button18, R.id.button19, R.id.button20};

	/**
	 * Filled by index from idArray in grid mode, so only the first idArray.length entries are
	 * assigned.
	 */
	Button[] buttons = new Button[22];
	Button Power;
	Button MenuLeft;
	Button MenuRight;
	Button MenuSelect;
	Button MenuDown;
	Button MenuUp;
	Button ChannelDown;
	Button ChannelUp;
	Button VolumeMinus;
	Button VolumePlus;
	RelativeLayout fragbackground;
	int buttonCount;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View v = inflater.inflate(R.layout.first_frag,container, false);

		fragbackground = (RelativeLayout)v.findViewById(R.id.mainrl);
		try {
			// Any value other than "default" goes to Color.parseColor, which throws
			// IllegalArgumentException for text that is not a colour; that exception, or any other
			// thrown here, sends control to the image branch below.
			if (!((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName).equals("default"))
				fragbackground.setBackgroundColor(Color.parseColor(((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName)));
		} catch (Exception e) {
			// Not a colour, so the background is treated as an image file path
			try {
				Log.d("second", "hiya");
				String pathName = ((UniversalRemote)getActivity()).remoteDB.GetRemoteBackground(((UniversalRemote)getActivity()).TableName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 4 decodes at a quarter of the width and height, a sixteenth of
				// the pixels, so a 2000x1600 image becomes 500x400 in memory.
				options.inSampleSize = 4;
				// decodeFile returns null rather than throwing when the path cannot be decoded.
				Bitmap imgBitmap = BitmapFactory.decodeFile(pathName, options);
				Drawable backgroundDrawable = new BitmapDrawable(getResources(), imgBitmap);
				// Landscape puts the image on the activity pager rather than this fragment,
				// and makes the fragment transparent so the image shows through.
				if (((UniversalRemote)getActivity()).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
					fragbackground.setBackgroundColor(Color.parseColor("#00000000"));
					// View.setBackground exists only from API 16, so older devices keep the
					// layout's own background here.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						((UniversalRemote)getActivity()).pager.setBackground(backgroundDrawable);
					}
				}
				else {
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						fragbackground.setBackground(backgroundDrawable);
					}
				}
			} catch (Exception e1) {

			}
		}

		// The preference picks list mode; otherwise the grid branch below runs.
		if (((UniversalRemote)getContext()).listorguiprefs == true) {
			try {

				LinearLayout gridLayout = (LinearLayout) v.findViewById(R.id.firstfragll);
				LinearLayout listLayout = (LinearLayout) v.findViewById(R.id.svll);
				ScrollView scrollView = (ScrollView) v.findViewById(R.id.sv);
				// List mode shows the scroll view and removes the grid from layout entirely.
				scrollView.setVisibility(ScrollView.VISIBLE);
				gridLayout.setVisibility(LinearLayout.GONE);

                // The number of names counts only up to the first empty one. If no empty name is
                // found nameCount stays at the row count, so a table with every slot named shows them all.
                int rowCount = ((UniversalRemote)getContext()).remoteDB.getTableSize(((UniversalRemote)getContext()).TableName);
                int nameCount = rowCount;
                for (int i=0; i < rowCount; i++) {
                    String buttonName = ((UniversalRemote) getContext()).remoteDB.GetButtonName(((UniversalRemote) getContext()).TableName, String.valueOf(i));
                    if(buttonName.equals("")) {
                        // For example, with rowCount 10 and an empty name at slot 4, nameCount
                        // becomes 4: buttons are made for slots 0 to 3, and later named slots are
                        // not shown.
                        nameCount = i;
                        break;
                    }
                }

                // A nameCount of zero yields an empty list with no buttons.
                final Button[] btnWord = new Button[nameCount];
                for(int i=0; i<btnWord.length; i++) {
                    btnWord[i] = new Button(getContext());
                    btnWord[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The tag carries the slot index to the click listener, which turns it back
                    // into the row key with String.valueOf, so tag and row key must stay the same
                    // value.
                    btnWord[i].setTag(i);
                    boolean bypass = false;
                    try {
                        // Three cases: "default" gets the shaded drawable tinted #596174; exactly
                        // "#00000000" gets a fully transparent plain colour; anything else gets
                        // the shaded drawable tinted with the stored colour. The bypass flag stops
                        // the later checks from overriding the default case. A colour that fails
                        // to parse leaves the button's own background.
                        if (((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i)).equals("default")) {
                            Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                            // SRC_ATOP paints the colour only over the drawable's opaque pixels,
                            // so the shaded shape is kept while its hue changes.
                            d.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
                            btnWord[i].setBackgroundDrawable(d);
                            bypass = true;
                        }
                        if(bypass == false && ((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i)).equals("#00000000"))
                        {
                            btnWord[i].setBackgroundColor(Color.parseColor("#00000000"));
                        }
                        else if(bypass == false) {
                            Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
                            d.setColorFilter(Color.parseColor(((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);
                            btnWord[i].setBackgroundDrawable(d);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        try {
                            // Underscores in stored names show as spaces, so "Vol_Up" is labelled
                            // "Vol Up".
                            btnWord[i].setText(((UniversalRemote) getActivity()).remoteDB.GetButtonName(((UniversalRemote) getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));
                        } catch (Exception e1) {
                        }

                        String opacityValue = null;
                        try {
                            // Opacity is one string per table, stored under TableName + "opacity",
                            // and applies to every button; null means no setting.
                            opacityValue = ((UniversalRemote) getActivity()).prefs.getString(((UniversalRemote) getActivity()).TableName + "opacity", null);
                        } catch (Exception e1) {
                        }
                        if (opacityValue != null) {
                            try {
                                // setAlpha takes 0 (invisible) to 255 (opaque); a value that is
                                // not a whole number throws and is ignored here.
                                btnWord[i].getBackground().setAlpha(Integer.valueOf(opacityValue));
                            } catch (Exception e1) {
                            }
                        }


                    } catch (Exception e) {
                    }
                    btnWord[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A failed lookup or send is dropped silently, with nothing shown to
                            // the user.
                            try {

                                ((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(
                                        ((UniversalRemote) getActivity()).TableName, String.valueOf(v.getTag())));
                            } catch (Exception e) {
                            }

                        }

                    });
                    // Buttons are appended in slot order, so the list reads top to bottom from
                    // slot 0.
                    listLayout.addView(btnWord[i]);
					}

				// Returning here skips the grid setup; if anything above throws, control instead
				// falls through to the final return with whatever buttons were already added.
				return v;

			} catch (Exception e) { }

		} else {

			for(int i = 0; i < idArray.length; i++) {

				// A final copy of i lets the listeners below capture this button's slot.
				final int index = i;
				buttons[i] = (Button)v.findViewById(idArray[i]);
				boolean bypass = false;
				try {
					if (((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i)).equals("default")) {
						// With no stored colour, slot 0 is tinted #FF0000 and every other slot
						// #596174.
						if (i == 0) {
							Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
							d.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP);
							buttons[i].setBackgroundDrawable(d);
						}
						else {
							Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
							d.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
							buttons[i].setBackgroundDrawable(d);
						}
						// All three background cases set the same 2-pixel padding.
						buttons[i].setPadding(2, 2, 2, 2);
						bypass = true;

					}
					if(bypass == false && ((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i)).equals("#00000000"))
					{
						buttons[i].setBackgroundColor(Color.parseColor("#00000000"));
						buttons[i].setPadding(2, 2, 2, 2);
					}
					else if(bypass == false) {
						Drawable d = getActivity().getResources().getDrawable(R.drawable.button_shaded);
						d.setColorFilter(Color.parseColor(((UniversalRemote)getActivity()).remoteDB.GetButtonBackgroundColor(((UniversalRemote)getActivity()).TableName, String.valueOf(i))), PorterDuff.Mode.SRC_ATOP);
						buttons[i].setBackgroundDrawable(d);
						buttons[i].setPadding(2, 2, 2, 2);
					}


				} catch (Exception e) {

				}

				try {
					buttons[i].setText(((UniversalRemote)getActivity()).remoteDB.GetButtonName(((UniversalRemote)getActivity()).TableName, String.valueOf(i)).replaceAll("_", " "));

				} catch (Exception e) {
					// Any failure in the lookup leaves the button unlabelled rather than stopping
					// the loop.
					buttons[i].setText("");
				}
				// The activity flag chooses between repeat-while-held and a single send per click.
				if (((UniversalRemote)getActivity()).buttonlongpress) {
					// While held, the IR code is resent every 100 ms
					buttons[i].setOnTouchListener(new View.OnTouchListener() {
						private Handler mHandler;

						@Override public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
								// A non-null handler means a repeat is already running, so a
								// second DOWN is ignored; returning true consumes every touch
								// event, so no click listener fires in this mode.
								case MotionEvent.ACTION_DOWN:   if (mHandler != null) return true;
									v.setPressed(true);
									mHandler = new Handler();
									// Delay 0 sends the first code at once on the main thread's
									// looper.
									mHandler.postDelayed(mAction, 0);
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL: 	if (mHandler == null) return true;
									v.setPressed(false);
									// Removing the callback before nulling the handler stops the
									// pending resend and lets the next press start a fresh repeat.
									mHandler.removeCallbacks(mAction);
									mHandler = null;
									break;
							}
							return true;
						}
						Runnable mAction = new Runnable() {
							@Override public void run() {
								try {
									((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(
											((UniversalRemote) getActivity()).TableName, String.valueOf(index)));
								} catch (Exception e) {
									// A failed lookup or send ends the repeat.
									return;
								}

								System.out.println("Performing action...");

								// Held for 350 ms, a button sends at 0, 100, 200 and 300 ms, after
								// which UP removes the next post.
								mHandler.postDelayed(this, 100);
							}
						};
					});
				} else {
					buttons[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							try {

								((UniversalRemote) getActivity()).irSend(((UniversalRemote) getActivity()).remoteDB.GetButtonIR(
										((UniversalRemote) getActivity()).TableName, String.valueOf(index)));
							} catch (Exception e) {
							}

						}

					});
				}
				String opacityValue = null;
				try {
					opacityValue=((UniversalRemote)getActivity()).prefs.getString(((UniversalRemote)getActivity()).TableName + "opacity", null);
				} catch(Exception e1) { }
				if (opacityValue != null) {
					// The alpha applies to each button's current background drawable.
					buttons[i].getBackground().setAlpha(Integer.valueOf(opacityValue));
				}
			}
		}
		return v;
		}

	/**
	 * The text is stored in the argument bundle under "msg"; setArguments keeps it when the
	 * fragment manager re-creates the fragment.
	 */
	public static FirstFragmentUniversal newInstance(String text) {

		FirstFragmentUniversal f = new FirstFragmentUniversal();
		Bundle b = new Bundle();
		b.putString("msg", text);

		f.setArguments(b);

		return f;
	}



	}
