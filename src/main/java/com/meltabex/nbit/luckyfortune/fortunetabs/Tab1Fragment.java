/*
 * Shows a fortune message picked for the profile that UserInfoActivity saved. onCreateView binds
 * the views, opens UserInfoActivity when no name is stored, and restores the last message and its
 * time. The reward button costs 2 coins through MainActivity; when enough are available it calls
 * drawResult and then speaks the stored result. drawResult collects candidates chosen by the saved
 * gender and married labels, public ones and a weekday line, and picks one at random. On the
 * birthday it instead shows a greeting once, then stores the message and a timestamp.
 */
package com.meltabex.nbit.luckyfortune.fortunetabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltabex.nbit.luckyfortune.MainActivity;
import com.meltabex.nbit.luckyfortune.R;
import com.meltabex.nbit.luckyfortune.UserInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Tab1Fragment extends Fragment {
    private TextView resultText;
    private TextView userNameText;
    private TextView lastDateText;

    private Button rewardButton;

    private void openUserInfo(View v) {
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        startActivity(intent);
    }

    private void loadUserName () {
        SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
        String userName = pref.getString("name", "");

        // The name is set before the check, so an empty profile leaves the field blank while the
        // profile screen opens on top.
        userNameText.setText(userName);

        if (userName.equals("")) {
            // 프로필이 없다면 프로파일을 설정하는 페이지로 넘어간다.
            openUserInfo(null);
        }
        else userNameText.setText(userName);
    }

    static Tab1Fragment newInstance(){
        return new Tab1Fragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void drawResult(){
        resultText.setVisibility(View.VISIBLE);

        // 내장된 사용자 정보를 불러온다.
        SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);

        // These labels are matched against the current string resources. A label saved under
        // another language matches no branch below, leaving only the public messages and the
        // weekday line.
        String gender = pref.getString("gender_text", getString(R.string.woman));
        String married = pref.getString("married_text", getString(R.string.single));

        String[] result_public = getResources().getStringArray(R.array.result_public);
        String[] result_single_man = getResources().getStringArray(R.array.result_single_man);
        String[] result_single_woman = getResources().getStringArray(R.array.result_single_woman);
        String[] result_married_man = getResources().getStringArray(R.array.result_married_man);
        String[] result_married_woman = getResources().getStringArray(R.array.result_married_woman);

        ArrayList<String> result = new ArrayList<String>();

        // At most one branch adds its list, as each tests a different gender and married pair.
        if (married.equals(getString(R.string.single)) && gender.equals(getString(R.string.man)))
            Collections.addAll(result, result_single_man);
        else if (married.equals(getString(R.string.single)) && gender.equals(getString(R.string.woman)))
            Collections.addAll(result, result_single_woman);
        else if (married.equals(getString(R.string.married)) && gender.equals(getString(R.string.man)))
            Collections.addAll(result, result_married_man);
        else if (married.equals(getString(R.string.married)) && gender.equals(getString(R.string.woman)))
            Collections.addAll(result, result_married_woman);

        // 공용 메시지도 후보에 포함시킨다.
        Collections.addAll(result, result_public);

        final long time = System.currentTimeMillis();
        Date mDate = new Date(time);
        // The "k" pattern gives hours 1 to 24, so just after midnight reads like "24:05".
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd k:mm");

        final String lastDate = getString(R.string.last_date) + simpleDate.format(mDate);
        lastDateText.setText(lastDate);

        int min = 0;
        SimpleDateFormat dayOfWeek = new SimpleDateFormat("EE", Locale.getDefault());

        // Added after all other candidates, so the list always holds at least this weekday line.
        result.add(dayOfWeek.format(mDate) + getString(R.string.dayOfWeek));
        // max is the last valid index; the list is never empty here.
        int max = result.size()-1;

        // min is 0, so this picks a uniform index from 0 to max. For example, 10 candidates give 0
        // to 9.
        int index = (int) Math.floor(Math.random() * ((max - min) + 1)) + min;
        String msg = result.get(index);

        SimpleDateFormat month = new SimpleDateFormat("M", Locale.getDefault());
        // "M" and "d" are unpadded, so 5 March gives "3" and "5", the same form UserInfoActivity
        // saves.
        String theMonth = month.format(mDate);

        SimpleDateFormat day = new SimpleDateFormat("d", Locale.getDefault());
        String theDay = day.format(mDate);

        SharedPreferences.Editor editor = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE).edit();

        // 생일 체크
        final String bSession = pref.getString("special_day", "");

        // The greeting shows only while special_day is empty, and setting it to "birthday" makes
        // it show once. Later draws on that day fall to the last branch and get a random message
        // in the accent color.
        if (bSession.equals("") && theMonth.equals(pref.getString("month", "")) && theDay.equals(pref.getString("day", "")))
        {
            // 생일 축하 메시지 출력
            editor.putString("special_day", "birthday");
            msg = getString(R.string.happy_birthday);
            // This branch and the last one set a color; the clearing branch sets none, so the view
            // keeps its last color.
            resultText.setTextColor(Color.parseColor("#1E90FF"));
        }
        else if (!theMonth.equals(pref.getString("month", "")) && !theDay.equals(pref.getString("day", "")))
        {
            // 월과 일이 모두 다르면 생일 기록을 지운다.
            editor.putString("special_day", "");
        }
        else
        {
            // 특별한 날은 메시지의 색상을 변화시킨다.
            resultText.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        resultText.setText (msg);

        // onCreateView restores this stored message and timestamp, and the click handler reads the
        // message back to speak it.
        editor.putString("result", msg);
        editor.putString("tab1_date", lastDate);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_tab1, container, false);

        // 현재 프래그먼트 태그 설정
        v.setTag("TAB1");

        userNameText = (TextView)v.findViewById(R.id.user_name);
        resultText = (TextView)v.findViewById(R.id.result);
        lastDateText = (TextView)v.findViewById(R.id.last_date1);

        // May start UserInfoActivity, but the view is still built and returned below.
        loadUserName();

        SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
        String result = pref.getString("result", "");
        String date = pref.getString("tab1_date", "");

        // Before the first draw there is no result, so both the message and its date stay hidden.
        if (result.equals("")) {
            resultText.setVisibility(View.GONE);
            lastDateText.setVisibility(View.GONE);
        } else {
            resultText.setVisibility(View.VISIBLE);
            resultText.setText(result);
            lastDateText.setVisibility(View.VISIBLE);
            lastDateText.setText(date);
        }

        rewardButton = (Button)v.findViewById(R.id.rewardBtn);

        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Costs 2 coins; a negative result means fewer than 2, for example 1 gives -1 and
                // nothing is charged.
                int coin = ((MainActivity)getActivity()).getCoin() - 2;

                if (coin < 0)
                {
                    // 코인 획득 방법 알림창
                    ((MainActivity)getActivity()).showMessageDialog(getString(R.string.notice_reward));
                    // 쿠키가 부족합니다.
                }
                else
                {
                    ((MainActivity)getActivity()).setCoin(coin);

                    // drawResult stores the message with apply, which updates the in-memory
                    // preferences at once, so the read just below gets the new message.
                    drawResult();

                    ((MainActivity)getActivity()).coinText.setText(String.valueOf(coin));

                    SharedPreferences pref = getContext().getSharedPreferences("pref_profile", Context.MODE_PRIVATE);
                    String result = pref.getString("result", "");
                    // 기기 언어에 맞춰 결과를 읽어준다.

                    if (Locale.getDefault().getLanguage().equals("ko"))
                        ((MainActivity)getActivity()).tts.setLanguage(Locale.KOREAN);
                    else ((MainActivity)getActivity()).tts.setLanguage(Locale.ENGLISH);

                    ((MainActivity)getActivity()).speak(result);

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
