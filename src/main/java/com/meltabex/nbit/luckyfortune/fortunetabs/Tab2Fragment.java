/*
 * Draws distinct random integers in a range the user types, charging one coin per draw. The click
 * handler checks that each field is filled, that count is not 0, that min is not above max and
 * that the range holds enough values. Only then does it charge through MainActivity, call
 * drawNumbers and speak the saved result. drawNumbers parses the fields again, sorts and joins the
 * numbers, and shows them. It stores the result, the raw inputs and a timestamp in "pref_profile",
 * and onCreateView restores them later.
 */
package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltabex.nbit.luckyfortune.MainActivity;
import com.meltabex.nbit.luckyfortune.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Tab2Fragment extends Fragment {
    private TextView resultNumberText;
    private TextView userNameText;
    private TextView lastDateText;
    private EditText minEdit, maxEdit, countEdit;

    private Button rewardButton;

    /**
     * Draws each slot again until its value differs from all earlier slots. The loop ends only
     * when count is at most max - min + 1, which the click handler checks; draws slow down as
     * count nears the range size.
     */
    private int[] generateRandomNumbers(int count, int min, int max) {
        int[] nums = new int[count];
        for(int i=0; i<count; ) {
            // Uniform in [min, max]; for min 1 and max 45, floor(random * 45) gives 0 to 44, and
            // adding 1 gives 1 to 45.
            nums[i] = (int) Math.floor(Math.random() * ((max - min) + 1)) + min;

            boolean duplicated = false;
            for (int n = 0; n < i; ++n)
                if (nums[n] == nums[i]) { duplicated = true; break; }
            // i stays put on a duplicate, so the same slot is overwritten on the next pass.
            if (!duplicated) ++i;
        }
        return nums;
    }

    static Tab2Fragment newInstance(){
        return new Tab2Fragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void drawNumbers() {
        resultNumberText.setVisibility(View.VISIBLE);

        int min = Integer.parseInt(minEdit.getText().toString());
        int max = Integer.parseInt(maxEdit.getText().toString());
        int count = Integer.parseInt(countEdit.getText().toString());

        int[] numbers = generateRandomNumbers(count, min, max);
        StringBuilder msg = new StringBuilder();

        // The click handler refuses a count of 0, so index 0 exists here.
        if (numbers.length <= 1) msg.append(numbers[0]);
        else {
            for (int i = 0; i < numbers.length; i++) {
                // Sorts in ascending order before anything is appended, so draws of 7, 2 and 5
                // print as "2, 5, 7".
                Arrays.sort(numbers);
                // The last number gets no trailing separator.
                if (i == numbers.length - 1) msg.append(numbers[i]);
                else msg.append(numbers[i] + ", ");
            }
        }

        resultNumberText.setText(msg.toString());

        final long time = System.currentTimeMillis();
        Date mDate = new Date(time);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd k:mm");

        final String lastDate = getString(R.string.last_date) + simpleDate.format(mDate);
        lastDateText.setText(lastDate);

        SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // The inputs are saved as typed, so onCreateView can refill the fields word for word.
        editor.putString("result_number", msg.toString());
        editor.putString("min", minEdit.getText().toString());
        editor.putString("max", maxEdit.getText().toString());
        editor.putString("count", countEdit.getText().toString());

        editor.putString("tab2_date", lastDate);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab2, container, false);

        // 현재 프래그먼트 태그 설정
        v.setTag("TAB2");

        resultNumberText = (TextView)v.findViewById(R.id.result_number);

        minEdit = (EditText)v.findViewById(R.id.edit_min);
        maxEdit = (EditText)v.findViewById(R.id.edit_max);
        countEdit = (EditText)v.findViewById(R.id.edit_count);

        userNameText = (TextView)v.findViewById(R.id.user_name2);
        lastDateText = (TextView)v.findViewById(R.id.last_date2);

        SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

        String userName = pref.getString("name", "");
        userNameText.setText(userName);

        String min = pref.getString("min", "");
        String max = pref.getString("max", "");
        String count = pref.getString("count", "");

        String result_number = pref.getString("result_number", "");
        String date = pref.getString("tab2_date", "");

        // Fields stay empty on first use, which the click handler catches before parsing.
        minEdit.setText(min);
        maxEdit.setText(max);
        countEdit.setText(count);

        if (result_number.equals("")) {
            resultNumberText.setVisibility(View.GONE);
            lastDateText.setVisibility(View.GONE);
        } else {
            resultNumberText.setVisibility(View.VISIBLE);
            resultNumberText.setText(result_number);
            lastDateText.setVisibility(View.VISIBLE);
            lastDateText.setText(date);
        }

        rewardButton = (Button)v.findViewById(R.id.rewardBtn_number);

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Empty fields only move focus, and a count of 0 is refused. The empty-field checks
                // run before any parsing.
                if (minEdit.getText().toString().equals(""))
                    minEdit.requestFocus();
                else if (maxEdit.getText().toString().equals(""))
                    maxEdit.requestFocus();
                else if (countEdit.getText().toString().equals(""))
                    countEdit.requestFocus();
                else if (Integer.parseInt(countEdit.getText().toString()) == 0)
                    Toast.makeText(getContext(), R.string.notice_number3, Toast.LENGTH_SHORT).show();
                else {
                    int min = Integer.parseInt(minEdit.getText().toString());
                    int max = Integer.parseInt(maxEdit.getText().toString());
                    int count = Integer.parseInt(countEdit.getText().toString());

                    // A reversed range is refused with focus moved to min.
                    if (min > max) {
                        minEdit.requestFocus();
                        Toast.makeText(getContext(), R.string.notice_number2, Toast.LENGTH_SHORT).show();
                    } else if ((max - min + 1) < count) {
                        countEdit.requestFocus();
                        Toast.makeText(getContext(), R.string.notice_number1, Toast.LENGTH_SHORT).show();
                    } else {
                        // Costs 1 coin; with none left the result is -1 and the notice dialog
                        // shows instead.
                        int coin = ((MainActivity) getActivity()).getCoin() - 1;

                        if (coin < 0) {
                            ((MainActivity) getActivity()).showMessageDialog(getString(R.string.notice_reward));

                            // 쿠키가 부족합니다.
                        } else {

                            ((MainActivity) getActivity()).setCoin(coin);

                            // drawNumbers reads and parses the same fields again, which passed the
                            // checks above.
                            drawNumbers();

                            ((MainActivity) getActivity()).coinText.setText(String.valueOf(coin));

                            SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
                            // Read back after apply, which updates the in-memory preferences at
                            // once, so this is the string just drawn.
                            String result_number = pref.getString("result_number", "");
                            // 기기 언어에 맞춰 결과를 읽어준다.

                            if (Locale.getDefault().getLanguage().equals("ko"))
                                ((MainActivity) getActivity()).tts.setLanguage(Locale.KOREAN);
                            else ((MainActivity) getActivity()).tts.setLanguage(Locale.ENGLISH);

                            ((MainActivity) getActivity()).speak(result_number);
                        }
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
