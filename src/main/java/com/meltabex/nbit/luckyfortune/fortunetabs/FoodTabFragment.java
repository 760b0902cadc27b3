/*
 * Shows a fortune tab that, for one coin, picks a random food from a string-array resource, shows
 * it with a timestamp and stores both in the "pref_profile" preferences. onCreateView restores the
 * previous pick and wires the button. The handler charges the coin through MainActivity, calls
 * pickRandomFood, then speaks the saved result in Korean or English depending on the device
 * language. pickRandomFood uses view fields bound in onCreateView, so it must not run before the
 * view exists.
 */
package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltabex.nbit.luckyfortune.MainActivity;
import com.meltabex.nbit.luckyfortune.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FoodTabFragment extends Fragment {

    // views
    private Button rewardButton;
    private TextView resultFoodText;
    private TextView lastDateView;
    private TextView userNameView;

    // creates a new instance of this fragment
    static FoodTabFragment newInstance() {
        return new FoodTabFragment();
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
     * Chooses one food, shows it with a fresh timestamp and saves both; the stored name is what
     * the click handler reads back to speak.
     */
    public void pickRandomFood() {
        // Made visible first because onCreateView hides it while nothing has been saved.
        resultFoodText.setVisibility(View.VISIBLE);
        // 음식 목록은 string 배열로 주어짐
        String[] resultFood = getResources().getStringArray(R.array.result_food);

        // 배열 간에 난수 생성
        int minNumber = 0;
        int maxNumber = resultFood.length - 1;
        // Same as floor(random * length): 8 entries give an index from 0 to 7; the array must not
        // be empty.
        int randomIndex = (int) Math.floor(Math.random() * (maxNumber - minNumber + 1)) + minNumber;

        String resultTodayFood = resultFood[randomIndex];

        // 결과 음식 표시
        resultFoodText.setText(resultTodayFood);

        // last date
        long now = System.currentTimeMillis();
        Date dateLong = new Date(now);
        // Pattern letter k counts hours from 1 to 24, so 00:30 prints as 24:30.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd k:mm");
        String lastDate = getString(R.string.last_date) + dateFormat.format(dateLong);
        lastDateView.setText(lastDate);

        // store data in shared preference
        SharedPreferences prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("result_food", resultTodayFood);
        editor.putString("tab4_date", lastDate);
        // apply makes the new values readable in memory at once, which the click handler's
        // read-back relies on.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_tab4, parent, false);
        view.setTag("TAB4");

        rewardButton = view.findViewById(R.id.rewardBtn_food);
        userNameView = view.findViewById(R.id.user_name4);
        resultFoodText = view.findViewById(R.id.result_food_text);
        lastDateView = view.findViewById(R.id.last_date4);

        SharedPreferences prefs;
        // Same preference file that pickRandomFood writes; the name key is read here but written
        // elsewhere.
        prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

        // 사용자 이름 설정
        String userName = prefs.getString("name", "");
        userNameView.setText(userName);
        // 이전 결과 음식과 날짜 불러오기
        String resultFood = prefs.getString("result_food", "");
        String lastDate = prefs.getString("tab4_date", "");
        // No saved food means no earlier pick, so the result and date lines stay hidden until the
        // first paid pick.
        if (resultFood.equals("")) {

            resultFoodText.setVisibility(View.GONE);
            lastDateView.setVisibility(View.GONE);

        } else {
            resultFoodText.setVisibility(View.VISIBLE);
            resultFoodText.setText(resultFood);

            lastDateView.setVisibility(View.VISIBLE);
            lastDateView.setText(lastDate);
        }

        // The handler casts the host to MainActivity, so the fragment must be attached to that
        // activity when clicked.
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coin count after spending one
                int coin = ((MainActivity)getActivity()).getCoin()-1;

                // If remaining coin is zero, show the alarm dialog
                if (coin < 0 ){
                    ((MainActivity)getActivity()).showMessageDialog(getString(R.string.notice_reward));
                }

                // Pick a food and spend one coin.
                else {
                    // 코인 1 감소
                    ((MainActivity)getActivity()).setCoin(coin);

                    // 음식 추출
                    pickRandomFood();

                    // 줄어든 코인 표시
                    ((MainActivity)getActivity()).coinText.setText(String.valueOf(coin));

                    SharedPreferences prefs;
                    prefs = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
                    // Reads back the value pickRandomFood just stored, so speech matches what is
                    // on screen.
                    String resultFood = prefs.getString("result_food", "");
                    // Only an exact "ko" device language selects Korean speech; every other
                    // language falls back to English.
                    if(Locale.getDefault().getLanguage().equals("ko"))
                        ((MainActivity)getActivity()).tts.setLanguage(Locale.KOREAN);
                    else
                        ((MainActivity)getActivity()).tts.setLanguage(Locale.ENGLISH);
                    ((MainActivity)getActivity()).speak(resultFood);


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
