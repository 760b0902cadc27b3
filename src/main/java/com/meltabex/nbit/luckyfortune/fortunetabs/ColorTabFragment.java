/*
 * Shows a fortune tab that, for one coin, picks a random named color from a resource list, shows
 * its name in that color with a tinted swatch and a timestamp, and saves the result. onCreateView
 * restores the last pick from the "pref_profile" preferences and wires the button. The click
 * handler charges the coin through MainActivity, calls pickRandomColor, then reads the saved name
 * back and speaks it. pickRandomColor uses the view fields bound in onCreateView, so it must not
 * run before the view exists.
 */
package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltabex.nbit.luckyfortune.MainActivity;
import com.meltabex.nbit.luckyfortune.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ColorTabFragment extends Fragment {

    // views
    private Button rewardButton;
    private TextView resultColorText;
    private TextView lastDateView;
    private TextView userNameView;
    /**
     * Swatch whose background drawable is tinted with the picked color code; it is only touched on
     * Lollipop and later.
     */
    private ImageView resultColorView;

    // creates a new instance of this fragment
    static ColorTabFragment newInstance() {
        return new ColorTabFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Picks one palette entry, then shows, timestamps and saves it; the saved name is what the
     * click handler reads back to speak.
     */
    public void pickRandomColor() {
        String[] colorPalettes = getResources().getStringArray(R.array.colorPalette);

        // Parallel arrays: index i of both comes from the same palette entry, so one random index
        // selects a matching name and code.
        String[] colorNames = new String[colorPalettes.length];
        String[] colorCode = new String[colorPalettes.length];

        int comma;

        // each entry is "name,colorCode"
        for (int i = 0; i < colorPalettes.length; i++) {
            // Splits at the first comma, so every entry must contain one; for example
            // "Red,#ff0000" gives the name "Red" and the code "#ff0000".
            comma = colorPalettes[i].indexOf(",");
            colorNames[i] = colorPalettes[i].substring(0, comma);
            colorCode[i] = colorPalettes[i].substring(comma + 1);
        }

        int minNumber = 0;
        int maxNumber = colorNames.length - 1;
        // Reduces to floor(random * length): with 5 entries, Math.random() in [0,1) times 5 lies
        // in [0,5), giving an index from 0 to 4; the palette must not be empty.
        int randomIndex = (int) Math.floor(Math.random() * (maxNumber - minNumber + 1)) + minNumber;

        String resultColorName = colorNames[randomIndex];
        String resultColorCode = colorCode[randomIndex];

        // 색상 그리기
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Drawable.setTint needs API 21, so on older devices the swatch is left as it was and
            // only the text carries the color.
            resultColorView.setVisibility(View.VISIBLE);
            resultColorView.getBackground().setTint(Color.parseColor(resultColorCode));
        }

        // 결과 색상 이름 표시
        resultColorText.setVisibility(View.VISIBLE);
        resultColorText.setText(resultColorName);
        // parseColor throws IllegalArgumentException when the code is not a form it accepts, such
        // as #RRGGBB.
        resultColorText.setTextColor(Color.parseColor(resultColorCode));

        // last date
        long now = System.currentTimeMillis();
        Date dateLong = new Date(now);
        // Pattern letter k is the hour from 1 to 24, so five past midnight prints as 24:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd k:mm");
        // The label is prefixed here, and this combined text is stored and later shown as is.
        String lastDate = getString(R.string.last_date) + dateFormat.format(dateLong);
        lastDateView.setText(lastDate);

        // store data in shared preference
        SharedPreferences prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("result_color", resultColorCode);
        editor.putString("result_color_text", resultColorName);
        editor.putString("tab3_date", lastDate);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the click handler's read right after this call sees the new name.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_tab3, parent, false);
        view.setTag("TAB3");


        resultColorText = view.findViewById(R.id.result_color_text);
        userNameView = view.findViewById(R.id.user_name3);
        lastDateView = view.findViewById(R.id.last_date3);
        resultColorView = view.findViewById(R.id.result_color);

        SharedPreferences prefs;
        // Same preference file that pickRandomColor writes to; the name key is read here but
        // written elsewhere.
        prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

        // Get user name
        String userName = prefs.getString("name", "");
        userNameView.setText(userName);
        // Get previous result color
        String resultColor = prefs.getString("result_color", "#ffffff");
        String resultColorStr = prefs.getString("result_color_text", "");
        String lastDate = prefs.getString("tab3_date", "");
        // An empty name means no pick has been saved yet, so the white fallback code is never
        // drawn and all result views stay hidden.
        if (resultColorStr.equals("")) {

            resultColorView.setVisibility(View.GONE);
            resultColorText.setVisibility(View.GONE);
            lastDateView.setVisibility(View.GONE);
        }
        else {
            resultColorText.setVisibility(View.VISIBLE);
            resultColorText.setText(resultColorStr);
            resultColorText.setTextColor(Color.parseColor(resultColor));
            lastDateView.setVisibility(View.VISIBLE);
            lastDateView.setText(lastDate);
            // Below API 21 the swatch keeps its layout visibility and is not tinted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                resultColorView.setVisibility(View.VISIBLE);
                resultColorView.getBackground().setTint(Color.parseColor(resultColor));
            }
        }


        // Buttons
        rewardButton = view.findViewById(R.id.rewardBtn_color);
        // The handler casts the host to MainActivity, so the fragment must be attached to that
        // activity when clicked.
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pick costs one coin. coin below zero means the balance was zero or less, so
                // nothing is charged or picked.
                int coin = ((MainActivity)getActivity()).getCoin()-1;

                if (coin < 0) {
                    ((MainActivity)getActivity()).showMessageDialog(getString(R.string.notice_reward));
                }
                else {
                    ((MainActivity)getActivity()).setCoin(coin);

                    // Picks and saves before the coin text updates; the saved name is read back
                    // below for speech.
                    pickRandomColor();

                    ((MainActivity)getActivity()).coinText.setText(String.valueOf(coin));

                    SharedPreferences prefs;
                    prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
                    String resultColorStr = prefs.getString("result_color_text", "");
                    ((MainActivity)getActivity()).tts.setLanguage(Locale.ENGLISH);
                    ((MainActivity)getActivity()).speak(resultColorStr);

                }
            }
        });


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
