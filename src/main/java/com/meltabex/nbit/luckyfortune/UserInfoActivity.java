/*
 * Edits the user profile kept in the "pref_profile" shared preferences, which the fortune tabs
 * read back. onCreate binds the name field, the gender and married radio groups and the birth date
 * picker, then loadProfile fills them from saved values or defaults. OnUserConfirm checks the
 * name, saves the checked radio ids, their label texts and the birth date as strings, then
 * finishes and starts MainActivity. Pressing back saves the form first when no birth year has been
 * stored yet.
 */
package com.meltabex.nbit.luckyfortune;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class UserInfoActivity extends AppCompatActivity {
    private EditText nameEdit;
    private RadioGroup genderGroup;
    private RadioGroup marriedGroup;
    private DatePicker birthDatePicker;

    /* 기존 사용자 정보가 있으면, 가져오기 */
    private void loadProfile () {
        SharedPreferences pref = getSharedPreferences("pref_profile", MODE_PRIVATE);
        String name = pref.getString("name", "");
        // The date is stored as strings and parsed below; with nothing saved, "2000", "01" and
        // "01" become updateDate(2000, 0, 1).
        String year = pref.getString("year", "2000");
        String month = pref.getString("month", "01");
        String day = pref.getString("day", "01");
        // Gender and married status are stored as the checked button's view id and handed straight
        // back to check(); the defaults select rb_woman and rb_single.
        int gender = pref.getInt("gender", R.id.rb_woman);
        int married = pref.getInt("married", R.id.rb_single);

        nameEdit.setText(name);
        genderGroup.check(gender);
        marriedGroup.check(married);
        // The picker counts months from 0, the saved month from 1.
        birthDatePicker.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    }

    // 사용자 정보 입력후 확인 버튼을 클릭했을때 수행될 메소드
    public void OnUserConfirm(View v) {
        // matches("") is true only for the empty string, so a name made only of spaces is
        // accepted.
        if (nameEdit.getText().toString().matches("")) {
            Toast.makeText(this, R.string.blank_name, Toast.LENGTH_SHORT).show();
            return;
        }

        // Both the button id and the button's label text are saved, because Tab1Fragment picks its
        // message lists by comparing these labels with string resources.
        final RadioButton gender = (RadioButton)findViewById(genderGroup.getCheckedRadioButtonId());
        final RadioButton married = (RadioButton)findViewById(marriedGroup.getCheckedRadioButtonId());

        String gender_text = gender.getText().toString();
        String married_text = married.getText().toString();

        SharedPreferences pref = getSharedPreferences("pref_profile", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("name", nameEdit.getText().toString());
        editor.putInt("gender", genderGroup.getCheckedRadioButtonId());
        editor.putInt("married", marriedGroup.getCheckedRadioButtonId());
        editor.putString("gender_text", gender_text);
        editor.putString("married_text", married_text);
        // Saved unpadded, as Tab1Fragment compares them with today's "M" and "d".
        editor.putString("year", String.valueOf(birthDatePicker.getYear()));
        // getMonth counts from 0, so March gives 2 and is saved as "3".
        editor.putString("month", String.valueOf(birthDatePicker.getMonth() + 1));
        editor.putString("day", String.valueOf(birthDatePicker.getDayOfMonth()));


        // apply updates the in-memory preferences at once, so MainActivity, started right after,
        // reads the new values.
        editor.apply();
        // finish does not end this method, so MainActivity is still started on the next lines.
        finish();

        Intent intent = new Intent (this, MainActivity.class);
        startActivity (intent);
    }

    // 저장된 생년 정보가 없으면 현재 입력값을 저장한다.
    @Override
    public void onBackPressed() {
        SharedPreferences pref = getSharedPreferences("pref_profile", MODE_PRIVATE);
        String year = pref.getString("year", "");

        // Only a first-time profile is saved on back. A blank name makes OnUserConfirm show its
        // toast and return without saving, and the activity is still left through
        // super.onBackPressed.
        if (year.equals("")) OnUserConfirm(null);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);

        SharedPreferences pref = getSharedPreferences("pref_profile", MODE_PRIVATE);
        String year = pref.getString("year", "");

        if (!year.equals("")) {
            year = pref.getString("year", "2000");
            String month = pref.getString("month", "01");
            String day = pref.getString("day", "01");
        }

        /* 레이아웃의 각 객체 참조 얻기 */
        nameEdit = (EditText)findViewById(R.id.edit_name);
        genderGroup = (RadioGroup)findViewById(R.id.radio_gender);
        marriedGroup = (RadioGroup)findViewById(R.id.radio_married);
        birthDatePicker = (DatePicker)findViewById(R.id.birth_date);

        // Must run after the views are bound, since it writes into them.
        loadProfile();

        // 엔터 키 입력은 소비하여 무시한다.
        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Other keys return false, so normal typing still reaches the field.
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        AdView mAdView = findViewById(R.id.adView_user);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
