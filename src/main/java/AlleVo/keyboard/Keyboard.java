/*
 * Runs an on-screen keyboard and touchpad inside an Activity's layout, and passes key presses,
 * mouse clicks and touch movement to TCPSocketConnection as text messages. The constructor works
 * in a fixed order. It stores the Activity, loads Settings and applies the KeyBoardTheme to the
 * board background. It then collects 34 key buttons in index order and wires them: setupKeys
 * first, then the shift key, then the number key. Last, it wires the mouse buttons and touch area.
 * The key labels are the shared state: shiftAction and numberAction rewrite them by index, and
 * each key's click handler sends whatever label it shows at that moment. Typed characters also
 * build up in a TextView, which ClearText empties 1.5 seconds after the most recent key press.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.R;

import java.util.ArrayList;

/**
 * One instance is bound to one Activity whose content view must already be set, because the
 * constructor looks up views by id and uses each result at once.
 */
public class Keyboard {

    /**
     * shift_on_off is true while letter keys show capitals; num_on_off1 marks the first symbol
     * page and num_on_off2 the second, and each numberAction branch leaves at most one of them
     * true.
     */
    private boolean shift_on_off, num_on_off1, num_on_off2;
    private TextView mainTextView;
    /**
     * Thread that will blank mainTextView after a delay; it is null until the first key press and
     * is replaced on every press.
     */
    private Thread clearingThread;
    /**
     * Key buttons in the index order set by setKeys_array; shiftAction, numberAction and setupKeys
     * all address keys by these positions.
     */
    private ArrayList<Button> keys_array;
    /**
     * linear1 and linear2 are the layouts numberAction shrinks to weight 0 on symbol pages;
     * parentlinear is their parent, whose weightSum numberAction changes to match.
     */
    private LinearLayout mouseView,parentlinear,linear1,linear2;
    private Button mouseLeft,mouseRight,num,shift;
    /**
     * Label of the key being sent, set in a click handler and read back right away for the text
     * view and the connection.
     */
    private String message;
    private Activity activity;
    private KeyBoardTheme keyboardTheme;
    private LinearLayout boardLayout;
    private Settings setting;

    /**
     * Order matters here: Settings and the theme must exist before setKeys_array, because
     * setupKeys reads the radius and theme colors, and initKeyboardTheme already needs the
     * Activity to find the board view.
     */
    public Keyboard(Activity currentActivity) {
        setActivity(currentActivity);
        setSetting(new Settings(getActivity()));
        initKeyboardTheme(new KeyBoardTheme(getActivity()));
        setKeys_array(new ArrayList<Button>());
        // Mouse setup runs last and reads the same theme and Settings objects set above.
        setupMouseView();
    }

    public LinearLayout getMouseView() {
        return mouseView;
    }

    public void setMouseView(LinearLayout mouseView) {
        this.mouseView = mouseView;
    }

    public Button getNum() {
        return num;
    }

    public void setNum(Button num) {
        this.num = num;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Button getShift() {
        return shift;
    }

    public void setShift(Button shift) {
        this.shift = shift;
    }

    public TextView getMainTextView() {
        return mainTextView;
    }

    public void setMainTextView(TextView mainTextView) {
        this.mainTextView = mainTextView;
    }

    /**
     * Returns the live list, so setting text on its buttons changes the on-screen keys directly.
     */
    public ArrayList<Button> getKeysArray() {
        return keys_array;
    }

    public boolean isShiftOnOff() {
        return shift_on_off;
    }

    public void setShiftOnOff(boolean shift_on_off) {
        this.shift_on_off = shift_on_off;
    }

    public boolean isNum_on_off2() {
        return num_on_off2;
    }

    public void setNum_on_off2(boolean num_on_off2) {
        this.num_on_off2 = num_on_off2;
    }

    public boolean isNum_on_off1() {
        return num_on_off1;
    }

    public void setNum_on_off1(boolean num_on_off1) {
        this.num_on_off1 = num_on_off1;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Button getMouseLeft() {
        return mouseLeft;
    }

    public void setMouseLeft(Button mouseLeft) {
        this.mouseLeft = mouseLeft;
    }

    public Button getMouseRight() {
        return mouseRight;
    }

    public void setMouseRight(Button mouseRight) {
        this.mouseRight = mouseRight;
    }

    public Thread getClearingThread() {
        return clearingThread;
    }

    public void setClearingThread(Thread clearingThread) {
        this.clearingThread = clearingThread;
    }

    public KeyBoardTheme getKeyboardTheme() {
        return keyboardTheme;
    }

    /**
     * Besides storing the theme, this repaints the board background at once through setBoardColor;
     * key and mouse colors are read from the theme only when their own setup, shift or number code
     * runs.
     */
    public void initKeyboardTheme(KeyBoardTheme keyboardTheme) {
        this.keyboardTheme = keyboardTheme;
        setBoardColor();
    }

    public LinearLayout getBoardLayout() {
        return boardLayout;
    }

    public void setBoardLayout(LinearLayout boardLayout) {
        this.boardLayout = boardLayout;
    }

    public Settings getSetting() {
        return setting;
    }

    public void setSetting(Settings setting) {
        this.setting = setting;
    }


    /**
     * Set color to keyboard
     *
     * */
    public void setBoardColor(){
        // board_view is looked up on every call, and its existing background drawable is tinted in
        // place, so the layout must give that view a background.
        setBoardLayout((LinearLayout)  getActivity().findViewById(R.id.board_view));
        // SRC_ATOP keeps the drawable's shape and alpha and paints the theme color over it;
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getBoardBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getBoardLayout().getBackground();
        d.setColorFilter(colorFilter);
    }

    /**
     * setup keys layout
     * */
    public void setKeys_array(ArrayList<Button> keys_array) {
        // The passed list is filled in place, and the order of adds fixes the indices: 0 to 25 are
        // A to Z, 26 DOTCOM, 27 RETURN, 28 DELETE, 29 SPACE, 30 COMMA, 31 NUMS, 32 PERIOD, 33
        // SLASH.
        this.keys_array = keys_array;
        this.keys_array.add((Button) getActivity().findViewById(R.id.A));
        this.keys_array.add((Button) getActivity().findViewById(R.id.B));
        this.keys_array.add((Button) getActivity().findViewById(R.id.C));
        this.keys_array.add((Button) getActivity().findViewById(R.id.D));
        this.keys_array.add((Button) getActivity().findViewById(R.id.E));
        this.keys_array.add((Button) getActivity().findViewById(R.id.F));
        this.keys_array.add((Button) getActivity().findViewById(R.id.G));
        this.keys_array.add((Button) getActivity().findViewById(R.id.H));
        this.keys_array.add((Button) getActivity().findViewById(R.id.I));
        this.keys_array.add((Button) getActivity().findViewById(R.id.J));
        this.keys_array.add((Button) getActivity().findViewById(R.id.K));
        this.keys_array.add((Button) getActivity().findViewById(R.id.L));
        this.keys_array.add((Button) getActivity().findViewById(R.id.M));
        this.keys_array.add((Button) getActivity().findViewById(R.id.N));
        this.keys_array.add((Button) getActivity().findViewById(R.id.O));
        this.keys_array.add((Button) getActivity().findViewById(R.id.P));
        this.keys_array.add((Button) getActivity().findViewById(R.id.Q));
        this.keys_array.add((Button) getActivity().findViewById(R.id.R));
        this.keys_array.add((Button) getActivity().findViewById(R.id.S));
        this.keys_array.add((Button) getActivity().findViewById(R.id.T));
        this.keys_array.add((Button) getActivity().findViewById(R.id.U));
        this.keys_array.add((Button) getActivity().findViewById(R.id.V));
        this.keys_array.add((Button) getActivity().findViewById(R.id.W));
        this.keys_array.add((Button) getActivity().findViewById(R.id.X));
        this.keys_array.add((Button) getActivity().findViewById(R.id.Y));
        this.keys_array.add((Button) getActivity().findViewById(R.id.Z));
        this.keys_array.add((Button) getActivity().findViewById(R.id.DOTCOM));
        this.keys_array.add((Button) getActivity().findViewById(R.id.RETURN));
        this.keys_array.add((Button) getActivity().findViewById(R.id.DELETE));
        this.keys_array.add((Button) getActivity().findViewById(R.id.SPACE));
        this.keys_array.add((Button) getActivity().findViewById(R.id.COMMA));
        this.keys_array.add((Button) getActivity().findViewById(R.id.NUMS));
        this.keys_array.add((Button) getActivity().findViewById(R.id.PERIOD));
        this.keys_array.add((Button) getActivity().findViewById(R.id.SLASH));
        // setupNumberAction must run after setupKeys: a View keeps only one click listener, so
        // NUMS, which is index 31 and got a sending listener in setupKeys, ends up calling
        // numberAction instead.
        setupKeys();
        setupShiftAction();
        setupNumberAction();
    }


    /**
     * setup mouse view
     * */
    public void setupMouseView(){


        // Uses the activity field directly, so the constructor must have called setActivity before
        // this runs.
        setMouseLeft((Button) activity.findViewById(R.id.MouseLeft));
        setMouseRight((Button) activity.findViewById(R.id.MouseRight));


        // The radius setting picks the corner drawable: "0" to "5" map to buttontheme0, 5, 10, 15,
        // 20 and 25. Any other string falls back to buttontheme0, and so does an exception, such
        // as a null radius making equals throw.
        try {
            if (getSetting().getRadius().equals("0")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme0);
            } else if (getSetting().getRadius().equals("1")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme5);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme5);
            } else if (getSetting().getRadius().equals("2")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme10);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme10);
            } else if (getSetting().getRadius().equals("3")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme15);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme15);
            } else if (getSetting().getRadius().equals("4")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme20);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme20);
            } else if (getSetting().getRadius().equals("5")) {
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme25);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme25);
            }
            else{
                getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
                getMouseRight().setBackgroundResource(R.drawable.buttontheme0);
            }
        }
        catch (Exception e1){
            getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
            getMouseRight().setBackgroundResource(R.drawable.buttontheme0);
        }

        // The tint is applied only after the radius step has installed its drawable, because the
        // filter goes onto whatever drawable the button holds at this moment.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getMousebuttoncolors()), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getMouseLeft().getBackground();
        d.setColorFilter(colorFilter);
        getMouseRight().getBackground().setColorFilter(colorFilter);
        // Each click builds and executes a new TCPSocketConnection carrying the fixed message
        // MOUSE_LEFT; clicks share no connection object.
        getMouseLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TCPSocketConnection("MOUSE_LEFT",activity).execute("");

            }
        });
        getMouseRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TCPSocketConnection("MOUSE_RIGHT",activity).execute("");
            }
        });
        setMouseView((LinearLayout) activity.findViewById(R.id.mouse_view));
        // Touch coordinates come from getX and getY, so they are pixel offsets from mouse_view's
        // top-left corner, not screen positions.
        getMouseView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A move sends "x,y," with an empty third field. Down sends "x,y,start_touch" and
                // up sends "x,y,end_touch", for example "120.5,88.0,start_touch".
                if (motionEvent.getAction()==MotionEvent.ACTION_MOVE)
                {
                    // Every move event opens its own connection, so a single drag produces one
                    // message per delivered move event.
                    new TCPSocketConnection(String.valueOf(motionEvent.getX())+","+String.valueOf(motionEvent.getY())+",",activity).execute("");
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    new TCPSocketConnection(String.valueOf(motionEvent.getX())+","+String.valueOf(motionEvent.getY())+","+"start_touch",activity).execute("");
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    new TCPSocketConnection(String.valueOf(motionEvent.getX())+","+String.valueOf(motionEvent.getY())+","+"end_touch",activity).execute("");
                }
                // Returning true consumes ACTION_DOWN, and Android sends the later MOVE and UP
                // events of a gesture only to a view that consumed its DOWN.
                return true;
            }
        });


    }


    /**
     * setup shift "modifier key"
     * */
    public void setupShiftAction() {
        // The shift flag starts false, so the first press of the shift key on the letter page
        // turns capitals on.
        setShiftOnOff(false);
        // CAPS is not one of the buttons in keys_array, so setupKeys never touches it; its style
        // and listener come only from this method.
        setShift((Button) activity.findViewById(R.id.CAPS));

        try {
            if (getSetting().getRadius().equals("0")) {
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            } else if (getSetting().getRadius().equals("1")) {
                getShift().setBackgroundResource(R.drawable.buttontheme5);
            } else if (getSetting().getRadius().equals("2")) {
                getShift().setBackgroundResource(R.drawable.buttontheme10);
            } else if (getSetting().getRadius().equals("3")) {
                getShift().setBackgroundResource(R.drawable.buttontheme15);
            } else if (getSetting().getRadius().equals("4")) {
                getShift().setBackgroundResource(R.drawable.buttontheme20);
            } else if (getSetting().getRadius().equals("5")) {
                getShift().setBackgroundResource(R.drawable.buttontheme25);
            }
            else{
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
        }
        catch (Exception e1){
            getShift().setBackgroundResource(R.drawable.buttontheme0);
        }


        // Text color and keys tint match what setupKeys gives the other keys, so shift looks like
        // a normal key until capitals are on.
        getShift().setTextColor(Color.parseColor(getKeyboardTheme().getTextcolor()));
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getShift().getBackground();
        d.setColorFilter(colorFilter);


        getShift().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the letter page the button toggles case. On either symbol page it acts as one
                // more symbol key and sends its current label, for example * on the first page.
                // Unlike the keys in keys_array, it does not append that label to mainTextView.
                if (!isNum_on_off1() && !isNum_on_off2()) {
                    shiftAction(isShiftOnOff());
                }
                else
                {
                    // Reads the shift field directly; it is the same button getShift returns, set
                    // just above.
                    setMessage(shift.getText().toString());
                    new TCPSocketConnection(getMessage(),activity).execute("");
                }
            }
        });
    }

    /**
     * setup number key as modifier
     * */
    public void setupNumberAction() {
        setNum_on_off1(false);
        setNum_on_off2(false);
        setNum((Button) activity.findViewById(R.id.NUMS));
        // These layouts are cached here, so numberAction must not be called before
        // setupNumberAction has run.
        linear1 = (LinearLayout) activity.findViewById(R.id.minimize1);
        linear2 = (LinearLayout) activity.findViewById(R.id.maximize1);
        parentlinear = (LinearLayout) activity.findViewById(R.id.firstmainlayout);

        getNum().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current flags; numberAction picks the next page from them and updates
                // both flags itself.
                numberAction(isNum_on_off1(), isNum_on_off2());
            }
        });
    }


    /**
     * Shift action - toggle letter keys between lower and upper case
     * */
    public void shiftAction(boolean isShiftEnabled){
    // The argument is the current state, so true switches capitals off and false switches them on.
    // Only indices 0 to 25 are relabelled, and the shift listener calls this only on the letter
    // page.
    if(isShiftEnabled) //go back to normal
    {
        // Back to normal: the shift button gets the plain keys color again, and the letters below
        // return to lowercase.
        setShiftOnOff(false);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getShift().getBackground();
        d.setColorFilter(colorFilter);

        (getKeysArray().get(0)).setText("a");
        (getKeysArray().get(1)).setText("b");
        (getKeysArray().get(2)).setText("c");
        (getKeysArray().get(3)).setText("d");
        (getKeysArray().get(4)).setText("e");
        (getKeysArray().get(5)).setText("f");
        (getKeysArray().get(6)).setText("g");
        (getKeysArray().get(7)).setText("h");
        (getKeysArray().get(8)).setText("i");
        (getKeysArray().get(9)).setText("j");
        (getKeysArray().get(10)).setText("k");
        (getKeysArray().get(11)).setText("l");
        (getKeysArray().get(12)).setText("m");
        (getKeysArray().get(13)).setText("n");
        (getKeysArray().get(14)).setText("o");
        (getKeysArray().get(15)).setText("p");
        (getKeysArray().get(16)).setText("q");
        (getKeysArray().get(17)).setText("r");
        (getKeysArray().get(18)).setText("s");
        (getKeysArray().get(19)).setText("t");
        (getKeysArray().get(20)).setText("u");
        (getKeysArray().get(21)).setText("v");
        (getKeysArray().get(22)).setText("w");
        (getKeysArray().get(23)).setText("x");
        (getKeysArray().get(24)).setText("y");
        (getKeysArray().get(25)).setText("z");

        // After relabelling, the shift button's background is reloaded with the same radius
        // mapping as setupMouseView.
        try{
            if(getSetting().getRadius().equals("0")){
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
            else if (getSetting().getRadius().equals("1")){
                getShift().setBackgroundResource(R.drawable.buttontheme5);
            }
            else if (getSetting().getRadius().equals("2")){
                getShift().setBackgroundResource(R.drawable.buttontheme10);
            }
            else if (getSetting().getRadius().equals("3")){
                getShift().setBackgroundResource(R.drawable.buttontheme15);
            }
            else if (getSetting().getRadius().equals("4")){
                getShift().setBackgroundResource(R.drawable.buttontheme20);
            }
            else if (getSetting().getRadius().equals("5")){
                getShift().setBackgroundResource(R.drawable.buttontheme25);
            }
            else{
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
        }
        catch (Exception e){
            getShift().setBackgroundResource(R.drawable.buttontheme0);
        }
    } else{// go to capitals
        setShiftOnOff(true);
        // The capitals mark puts alpha 00 in front of the keys color. For example, #3366CC becomes
        // #003366CC, a fully transparent tint.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#00"+getKeyboardTheme().getKeysColor().replaceAll("#","")), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getShift().getBackground();
        d.setColorFilter(colorFilter);

        (getKeysArray().get(0)).setText("A");
        (getKeysArray().get(1)).setText("B");
        (getKeysArray().get(2)).setText("C");
        (getKeysArray().get(3)).setText("D");
        (getKeysArray().get(4)).setText("E");
        (getKeysArray().get(5)).setText("F");
        (getKeysArray().get(6)).setText("G");
        (getKeysArray().get(7)).setText("H");
        (getKeysArray().get(8)).setText("I");
        (getKeysArray().get(9)).setText("J");
        (getKeysArray().get(10)).setText("K");
        (getKeysArray().get(11)).setText("L");
        (getKeysArray().get(12)).setText("M");
        (getKeysArray().get(13)).setText("N");
        (getKeysArray().get(14)).setText("O");
        (getKeysArray().get(15)).setText("P");
        (getKeysArray().get(16)).setText("Q");
        (getKeysArray().get(17)).setText("R");
        (getKeysArray().get(18)).setText("S");
        (getKeysArray().get(19)).setText("T");
        (getKeysArray().get(20)).setText("U");
        (getKeysArray().get(21)).setText("V");
        (getKeysArray().get(22)).setText("W");
        (getKeysArray().get(23)).setText("X");
        (getKeysArray().get(24)).setText("Y");
        (getKeysArray().get(25)).setText("Z");
        // Both branches end by reloading the shift background from the radius setting, in the same
        // way.
        try{
            if(getSetting().getRadius().equals("0")){
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
            else if (getSetting().getRadius().equals("1")){
                getShift().setBackgroundResource(R.drawable.buttontheme5);
            }
            else if (getSetting().getRadius().equals("2")){
                getShift().setBackgroundResource(R.drawable.buttontheme10);
            }
            else if (getSetting().getRadius().equals("3")){
                getShift().setBackgroundResource(R.drawable.buttontheme15);
            }
            else if (getSetting().getRadius().equals("4")){
                getShift().setBackgroundResource(R.drawable.buttontheme20);
            }
            else if (getSetting().getRadius().equals("5")){
                getShift().setBackgroundResource(R.drawable.buttontheme25);
            }
            else{
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
        }
        catch (Exception e){
            getShift().setBackgroundResource(R.drawable.buttontheme0);
        }
    }
}




    /**
     * Number click action
     * @param isNumEnabled1 - is first number option clicked
     * @param isNumEnabled2 - is second number option clicked
     * */
    public void numberAction(boolean isNumEnabled1,boolean isNumEnabled2){
        // Any page change first drops capitals: the flag goes false and the background resets
        // here. At the end of the method the background is reloaded with the radius drawable and
        // the plain keys tint.
        getShift().setBackgroundResource(R.drawable.buttontheme0);
        setShiftOnOff(false);
        // Page transitions: (false,false) goes to the first symbol page and sets num1.
        // (false,true) goes back to letters and clears both flags. Any state with num1 set goes to
        // the second symbol page with num2 set.
        if (isNumEnabled1) {
            setNum_on_off1(false);
            setNum_on_off2(true);
            // Setting linear1 and linear2 to weight 0 removes their 0.5 + 0.5 share, and the
            // parent's weightSum drops by the same amount, from 10 to 9.
            linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            parentlinear.setWeightSum(9f);

            // On the second symbol page the shift button shows ©, which its listener sends.
            // Besides the letters, this branch relabels indices 26 and 30 to 33, while 27 to 29
            // (RETURN, DELETE, SPACE) keep their labels in every branch.
            getShift().setText("©");
            (getKeysArray().get(0)).setText("¿");
            (getKeysArray().get(1)).setText("º");
            (getKeysArray().get(2)).setText("○");
            (getKeysArray().get(3)).setText("}");
            (getKeysArray().get(4)).setText("£");
            (getKeysArray().get(5)).setText("<");
            (getKeysArray().get(6)).setText(">");
            (getKeysArray().get(7)).setText("|");
            (getKeysArray().get(8)).setText("[");
            (getKeysArray().get(9)).setText("§");
            (getKeysArray().get(10)).setText("«");
            (getKeysArray().get(11)).setText("»");
            (getKeysArray().get(12)).setText("ºF");
            (getKeysArray().get(13)).setText("ºC");
            (getKeysArray().get(14)).setText("]");
            (getKeysArray().get(15)).setText("¡");
            (getKeysArray().get(16)).setText("€");
            (getKeysArray().get(17)).setText("¢");
            (getKeysArray().get(18)).setText("{");
            (getKeysArray().get(19)).setText("~");
            (getKeysArray().get(20)).setText("^");
            (getKeysArray().get(21)).setText("☼");
            (getKeysArray().get(22)).setText("¥");
            (getKeysArray().get(23)).setText("w");
            (getKeysArray().get(24)).setText("\\");
            (getKeysArray().get(25)).setText("®");
            (getKeysArray().get(26)).setText(".");
            (getKeysArray().get(30)).setText(";");
            (getKeysArray().get(31)).setText("ABC");
            (getKeysArray().get(32)).setText("=");
            (getKeysArray().get(33)).setText(",");
            } else if (!isNumEnabled1 && isNumEnabled2) {
                // Back to letters: both flags clear, and the side layouts return to weight 0.5
                // each under a weightSum of 10.
                setNum_on_off2(false);
                setNum_on_off1(false);
                linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
                linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
                parentlinear.setWeightSum(10f);
                // The letters come back lowercase, which matches the shift flag cleared at the top
                // of this method; index 31, the NUMS key, shows 12# again.
                getShift().setText("CAPS");
                (getKeysArray().get(0)).setText("a");
                (getKeysArray().get(1)).setText("b");
                (getKeysArray().get(2)).setText("c");
                (getKeysArray().get(3)).setText("d");
                (getKeysArray().get(4)).setText("e");
                (getKeysArray().get(5)).setText("f");
                (getKeysArray().get(6)).setText("g");
                (getKeysArray().get(7)).setText("h");
                (getKeysArray().get(8)).setText("i");
                (getKeysArray().get(9)).setText("j");
                (getKeysArray().get(10)).setText("k");
                (getKeysArray().get(11)).setText("l");
                (getKeysArray().get(12)).setText("m");
                (getKeysArray().get(13)).setText("n");
                (getKeysArray().get(14)).setText("o");
                (getKeysArray().get(15)).setText("p");
                (getKeysArray().get(16)).setText("q");
                (getKeysArray().get(17)).setText("r");
                (getKeysArray().get(18)).setText("s");
                (getKeysArray().get(19)).setText("t");
                (getKeysArray().get(20)).setText("u");
                (getKeysArray().get(21)).setText("v");
                (getKeysArray().get(22)).setText("w");
                (getKeysArray().get(23)).setText("x");
                (getKeysArray().get(24)).setText("y");
                (getKeysArray().get(25)).setText("z");
                (getKeysArray().get(26)).setText(".com");
                (getKeysArray().get(30)).setText(",");
                (getKeysArray().get(31)).setText("12#");
                (getKeysArray().get(32)).setText(".");
            } else if (!isNumEnabled1 && !isNumEnabled2) {
                // The flags are set before the labels, so the next click of the number key takes
                // the branch that shows the second symbol page.
                setNum_on_off1(true);
                // First symbol page: digits and symbols take the letter positions. For example,
                // index 16, the Q key, shows 1, and index 4, the E key, shows 3.
                setNum_on_off2(false);
                linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                parentlinear.setWeightSum(9f);
                // While num1 is set, the shift button shows * and its listener sends that
                // character.
                getShift().setText("*");
                (getKeysArray().get(0)).setText("!");
                (getKeysArray().get(1)).setText(")");
                (getKeysArray().get(2)).setText("\'");
                (getKeysArray().get(3)).setText("#");
                (getKeysArray().get(4)).setText("3");
                (getKeysArray().get(5)).setText("$");
                (getKeysArray().get(6)).setText("%");
                (getKeysArray().get(7)).setText("&");
                (getKeysArray().get(8)).setText("8");
                (getKeysArray().get(9)).setText("+");
                (getKeysArray().get(10)).setText("?");
                (getKeysArray().get(11)).setText("/");
                (getKeysArray().get(12)).setText(":");
                (getKeysArray().get(13)).setText("-");
                (getKeysArray().get(14)).setText("9");
                (getKeysArray().get(15)).setText("0");
                (getKeysArray().get(16)).setText("1");
                (getKeysArray().get(17)).setText("4");
                (getKeysArray().get(18)).setText("@");
                (getKeysArray().get(19)).setText("5");
                (getKeysArray().get(20)).setText("7");
                (getKeysArray().get(21)).setText("(");
                (getKeysArray().get(22)).setText("2");
                (getKeysArray().get(23)).setText("\"");
                (getKeysArray().get(24)).setText("6");
                (getKeysArray().get(25)).setText("_");
                (getKeysArray().get(26)).setText(".");
                (getKeysArray().get(30)).setText(";");
                (getKeysArray().get(31)).setText("ABC");
                (getKeysArray().get(32)).setText("=");
            }
        // Runs after whichever branch was taken, so every page change leaves the shift button with
        // the radius drawable. The tint applied next replaces any capitals tint with the plain
        // keys color.
        try{
            if(getSetting().getRadius().equals("0")){
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
            else if (getSetting().getRadius().equals("1")){
                getShift().setBackgroundResource(R.drawable.buttontheme5);
            }
            else if (getSetting().getRadius().equals("2")){
                getShift().setBackgroundResource(R.drawable.buttontheme10);
            }
            else if (getSetting().getRadius().equals("3")){
                getShift().setBackgroundResource(R.drawable.buttontheme15);
            }
            else if (getSetting().getRadius().equals("4")){
                getShift().setBackgroundResource(R.drawable.buttontheme20);
            }
            else if (getSetting().getRadius().equals("5")){
                getShift().setBackgroundResource(R.drawable.buttontheme25);
            }
            else{
                getShift().setBackgroundResource(R.drawable.buttontheme0);
            }
        }
        catch (Exception e){
            getShift().setBackgroundResource(R.drawable.buttontheme0);
        }
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        Drawable d = getShift().getBackground();
        d.setColorFilter(colorFilter);
    }

    /**
     * Clear text view
     * */
    public void ClearText() {
        // Each call starts a new thread. The key handler interrupts the previous thread first, so
        // a press within 1.5 seconds of the last one restarts the countdown.
        setClearingThread(new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during this 1500 ms sleep lands in the catch below, and that
                    // thread's clear is skipped.
                    sleep(1500);
                    // post hands the update to the UI thread, because the TextView must not be
                    // changed from this worker thread.
                    mainTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            mainTextView.setText("");

                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        getClearingThread().start();
    }

    /**
     * setup keys
     * */
    public void setupKeys() {

        // The two blank keys are only styled and get no listener. They receive radius drawables
        // only inside the try, so on an exception they keep whatever background they had.
        Button blankLeft = (Button) getActivity().findViewById(R.id.BlankLeftKey);
        Button blankRight = (Button) getActivity().findViewById(R.id.BlankRightKey);

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
        // mainTextView is first assigned here, and ClearText and every key handler depend on it.
        setMainTextView((TextView) getActivity().findViewById(R.id.textView));
        getMainTextView().setTextColor(Color.parseColor(getKeyboardTheme().getTextcolor()));
        // The bound 34 must match the number of buttons setKeys_array adds; a shorter list would
        // make get throw IndexOutOfBoundsException.
        for (int ii = 0; ii < 34; ii++) {
            // A final copy of the loop index, so each listener captures its own key position.
            final int position = ii;


            // Same radius-to-drawable mapping as setupMouseView. The catch below restyles only the
            // current key.
            try {
                if (getSetting().getRadius().equals("0")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme0);
                    blankRight.setBackgroundResource(R.drawable.buttontheme0);
                } else if (getSetting().getRadius().equals("1")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme5);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme5);
                    blankRight.setBackgroundResource(R.drawable.buttontheme5);
                } else if (getSetting().getRadius().equals("2")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme10);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme10);
                    blankRight.setBackgroundResource(R.drawable.buttontheme10);
                } else if (getSetting().getRadius().equals("3")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme15);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme15);
                    blankRight.setBackgroundResource(R.drawable.buttontheme15);
                } else if (getSetting().getRadius().equals("4")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme20);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme20);
                    blankRight.setBackgroundResource(R.drawable.buttontheme20);
                } else if (getSetting().getRadius().equals("5")) {
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme25);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme25);
                    blankRight.setBackgroundResource(R.drawable.buttontheme25);
                } else{
                    (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);
                    blankLeft.setBackgroundResource(R.drawable.buttontheme0);
                    blankRight.setBackgroundResource(R.drawable.buttontheme0);
                }
            }

            catch (Exception e1){
                (getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);

            }

            // The tint goes on after the background is chosen, for the same reason as in
            // setupMouseView.
            Drawable d = (getKeysArray().get(ii)).getBackground();
            d.setColorFilter(colorFilter);

            (getKeysArray().get(ii)).setTextColor(Color.parseColor(getKeyboardTheme().getTextcolor()));

            (getKeysArray().get(ii)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the label shown now, not the key's id, so index 0 sends a, A, ! or ¿
                    // depending on the shift and page state.
                    setMessage(getKeysArray().get(position).getText().toString());
                    // A CAPS or 12# label leaves the text unchanged, but the code still falls
                    // through to the send below.
                    if (getMessage().equals("CAPS")||getMessage().equals("12#")) {
                    } else if (getMessage().equals("SPACE")) {
                       // A blank is appended to the text, while the message sent below is the word
                       // SPACE.
                       getMainTextView().append(" ");
                    } else if (getMessage().equals("DEL")) {
                        try {
                           // Drops the last character, so abc becomes ab. On empty text,
                           // substring(0, -1) throws, and the empty catch leaves the text as it
                           // is.
                           getMainTextView().setText(getMainTextView().getText().toString().substring(0, getMainTextView().length() - 1));
                        } catch (Exception e) {
                        }
                    } else {
                        // Multi-character labels such as .com or ºF are appended whole.
                        getMainTextView().append(getMessage());

                    }

                    // Every press opens a new TCPSocketConnection with the key's label as its
                    // message.
                    new TCPSocketConnection(getMessage(),getActivity()).execute("");
                    try{
                        // On the first press clearingThread is still null, so interrupt throws
                        // NullPointerException, and the empty catch skips straight to starting the
                        // first timer.
                        getClearingThread().interrupt();
                        setClearingThread(null);
                    }catch (Exception e){}
                    ClearText();
                }
            });

        }
        // The blank keys are tinted once, after the loop, with the same keys-color filter as the
        // other keys.
        Drawable d = blankLeft.getBackground();
        d.setColorFilter(colorFilter);
        blankRight.getBackground().setColorFilter(colorFilter);
    }


}
