/*
 * Shows a sign-up form for one activity, taken from the intent as a serialized bean, where the
 * user sets a party size and, if meals are offered, two meal counts with plus and minus buttons.
 * Each count is kept only as digit text in its TextView and is parsed back to an int whenever it
 * changes or is submitted. onClick sends every button to a handler. On submit, signUp checks the
 * meal counts and passes the seven-string array from getApiParameters to SignUpModel, which posts
 * it and shows the result.
 */
package tw.com.belsanex.JiXiangZu.Announcement;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import info.hoang8f.android.segmented.SegmentedGroup;

import tw.com.belsanex.JiXiangZu.Object.ActivitiesObject;
import tw.com.belsanex.JiXiangZu.R;
import tw.com.belsanex.JiXiangZu.Setting.MethodTool;
import tw.com.belsanex.JiXiangZu.Setting.ToolbarActivity;

public class SignUPActivity extends ToolbarActivity implements View.OnClickListener {
    SegmentedGroup segmented;
    ActivitiesObject.ActivitiesBean bean;
    RadioButton buttonMealNo,buttonMealYes;
    Button buttonPeoplePlus, buttonForagingMinus, buttonVeganMinus,buttonForagingPlus,
            buttonVeganPlus,buttonSignUp,buttonPeopleMinus;
    EditText editText;
    TextView activitiesNameTextView, textViewDate, textViewTime,textViewPlace,textViewPeople,
            textViewForaging,textViewVegan,textViewMealText;
    MethodTool methodTool;
    SignUpModel signUpModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        methodTool = new MethodTool(this);
        // SignUpModel looks up the loading overlay views in its constructor, so it must be created
        // after setContentView has inflated the layout.
        signUpModel = new SignUpModel(this);

        setToolbar("我要報名", true);
        setUI();
    }

    public void setUI() {
        // The calling screen must put the bean under this key, because every label below and every
        // request parameter is read from it.
        bean = (ActivitiesObject.ActivitiesBean) getIntent().getSerializableExtra("ActivitiesBean");
        activitiesNameTextView = findViewById(R.id.textView);
        activitiesNameTextView.setText(bean.getActivities_name());

        textViewDate = findViewById(R.id.textViewDate);
        textViewDate.setText("日期 : "+bean.getActivities_date());

        textViewTime = findViewById(R.id.textViewTime);
        textViewTime.setText("時間 : "+bean.getActivities_starttime()+"~"+bean.getActivities_endtime());

        textViewPlace = findViewById(R.id.textViewPlace);
        textViewPlace.setText("地點 : "+bean.getActivities_addr());

        textViewPeople = findViewById(R.id.textViewPeople2);
        // Party size starts at 1, and onClick never lets it drop below 1.
        textViewPeople.setText("1");

        buttonPeopleMinus=findViewById(R.id.toggleButton2);
        buttonPeopleMinus.setOnClickListener(this);

        buttonPeoplePlus=findViewById(R.id.toggleButton3);
        buttonPeoplePlus.setOnClickListener(this);

        buttonMealNo = findViewById(R.id.radioButtonNo);
        buttonMealNo.setOnClickListener(this);
        // The "No" meal option starts checked, which matches the zero meal counts and the meal
        // value that getApiParameters sends when "Yes" is not checked.
        buttonMealNo.setChecked(true);

        buttonMealYes = findViewById(R.id.radioButtonYes);
        buttonMealYes.setOnClickListener(this);

        textViewMealText=findViewById(R.id.textViewMealText);

        textViewForaging = findViewById(R.id.textViewForaging2);
        textViewForaging.setText("0");

        buttonForagingMinus=findViewById(R.id.toggleButton4);
        buttonForagingMinus.setOnClickListener(this);

        buttonForagingPlus=findViewById(R.id.toggleButton5);
        buttonForagingPlus.setOnClickListener(this);

        textViewVegan = findViewById(R.id.textViewVegan2);
        textViewVegan.setText("0");

        buttonVeganMinus = findViewById(R.id.toggleButton6);
        buttonVeganMinus.setOnClickListener(this);

        buttonVeganPlus=findViewById(R.id.toggleButton7);
        buttonVeganPlus.setOnClickListener(this);

        editText = findViewById(R.id.mainDetailTextView);

        segmented=findViewById(R.id.segmented2);
        segmented.setTintColor(getResources().getColor(R.color.themeColor));

        // Only the value "1" shows the meal selector. Any other value hides it with INVISIBLE,
        // which keeps its layout space, and shows the no-meal text instead.
        if (bean.getActivities_meal().equals("1")) {
            segmented.setVisibility(View.VISIBLE);
        } else {
            segmented.setVisibility(View.INVISIBLE);
            textViewMealText.setText("不開放用餐");
        }

        buttonSignUp = findViewById(R.id.buttonSignUp);
        buttonSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The outer switch sorts the clicks into minus, plus, meal-choice and submit. The inner
        // switches pick the field to change. Party-size minus only runs above 1, so its floor is
        // 1, while the two meal counts rely on numberMinus for a floor of 0.
        switch (view.getId()) {
            case R.id.toggleButton2:
            case R.id.toggleButton4:
            case R.id.toggleButton6:
                switch (view.getId()) {
                    case R.id.toggleButton2:
                        if (Integer.valueOf(textViewPeople.getText().toString()) > 1) {
                            numberMinus(textViewPeople);
                        }
                        break;
                    case R.id.toggleButton4:
                        numberMinus(textViewForaging);
                        break;
                    case R.id.toggleButton6:
                        numberMinus(textViewVegan);
                }
                break;

            case R.id.toggleButton3:
            case R.id.toggleButton5:
            case R.id.toggleButton7:
                switch (view.getId()) {
                    case R.id.toggleButton3:
                        numberPlus(textViewPeople);
                        break;
                    case R.id.toggleButton5:
                        numberPlus(textViewForaging);
                        break;
                    case R.id.toggleButton7:
                        numberPlus(textViewVegan);
                }
                break;
            case R.id.radioButtonNo:
                // The selected option becomes unclickable, so tapping it again does not rerun the
                // handler, and the other option becomes clickable so the user can switch back.
                buttonMealNo.setClickable(false);
                buttonMealYes.setClickable(true);
                setMealCountVisibility(View.INVISIBLE);
                break;

            case R.id.radioButtonYes:
                buttonMealYes.setClickable(false);
                buttonMealNo.setClickable(true);
                setMealCountVisibility(View.VISIBLE);
                break;

            case R.id.buttonSignUp:
                signUp();
                break;

        }
    }

    // --- 各欄位 Minus Button --- //
    public void numberMinus(TextView textView) {
        // The text is always digits written by this class, so the parse does not fail here.
        int newValue = Integer.valueOf(textView.getText().toString());

        // The floor is 0, so "0" stays "0" and "3" becomes "2".
        if (newValue > 0) {
            newValue=newValue-1;
            textView.setText(String.valueOf(newValue));
        }
    }

    // --- 各欄位 Plus Button --- //
    public void numberPlus(TextView textView) {
        int newValue = Integer.valueOf(textView.getText().toString());
        // There is no upper bound, so the count can grow as long as the button is tapped.
        newValue=newValue+1;
        textView.setText(String.valueOf(newValue));
    }

    // --- 用餐人數欄位 顯示/隱藏 --- //
    public void setMealCountVisibility(int visibility) {
        textViewForaging.setVisibility(visibility);
        buttonForagingMinus.setVisibility(visibility);
        buttonForagingPlus.setVisibility(visibility);

        textViewVegan.setVisibility(visibility);
        buttonVeganMinus.setVisibility(visibility);
        buttonVeganPlus.setVisibility(visibility);
    }


    // --- 我要報名 按鈕 --- //
    public void signUp() {
        // The values are read back from the displayed text, so what is validated and sent is
        // exactly what the user sees.
        int people = Integer.valueOf(textViewPeople.getText().toString());
        int foraging = Integer.valueOf(textViewForaging.getText().toString());
        int vegan = Integer.valueOf(textViewVegan.getText().toString());
        int mealCount = foraging + vegan;

        if (buttonMealNo.isChecked()) {
            signUpModel.netWorkSignUp(getApiParameters());
        } else {
            // Meal counts may not exceed party size, and equal counts are allowed. Example: people
            // 2, foraging 2, vegan 1 gives 3 > 2, so a toast is shown and no request is sent. With
            // "No" checked the counts are not validated, because getApiParameters sends zeros anyway.
            if (mealCount > people) {
                Toast.makeText(this, "葷食及速食人數超過報名人數", Toast.LENGTH_SHORT).show();
            } else {
                signUpModel.netWorkSignUp(getApiParameters());
            }
        }
    }

    // --- 觸摸收鍵盤--- //
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When a touch starts outside the focused EditText, the field loses focus and the soft
        // keyboard is hidden. The touch's raw screen coordinates are compared with the field's
        // global visible rectangle. The event is always passed on to the superclass, so normal
        // touch handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The array order is fixed, and SignUpModel reads it by position: member id, activity id,
     * party size, meal flag, foraging count, vegan count, memo.
     */
    public String[] getApiParameters() {
        String member_id = methodTool.getMemberId(),
                activities_id = bean.getActivities_id(),
                peopleCount = textViewPeople.getText().toString();
        // These defaults are sent when "Yes" is not checked, so any counts left in the hidden
        // fields are ignored.
        String meal = "2", foraging = "0", vegan = "0";

        if (buttonMealYes.isChecked()) {
            meal = "1";
            foraging = textViewForaging.getText().toString();
            vegan = textViewVegan.getText().toString();

        }

        String memo = editText.getText().toString();
        return new String[]{member_id, activities_id, peopleCount, meal, foraging, vegan, memo};
    }
}
